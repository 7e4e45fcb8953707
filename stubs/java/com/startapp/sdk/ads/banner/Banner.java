/*
 * Stand-in for StartApp's banner (an ad service, not served here): a plain view that shows where
 * the banner goes. It loads nothing.
 */
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Activity activity) {
        super(activity);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    }
}
