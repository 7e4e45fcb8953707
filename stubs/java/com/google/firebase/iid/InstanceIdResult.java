/* Stand-in for Firebase's InstanceIdResult: see FirebaseApp. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
