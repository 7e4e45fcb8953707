/*
 * Shows a splash screen that cycles loader frames from the app's assets while it prepares data,
 * then opens MainActivitnew and finishes. When a network is active, onCreate first fetches ad unit
 * ids into public static fields; either way control then reaches checkforPermission, which
 * requests runtime permissions on newer platforms and calls onSuccess once all are granted.
 * onSuccess starts the one-second frame loop, gets a Firebase instance id token and hands it to
 * LoadVideoTask, which posts it to the server and saves the returned video and category lists
 * through Utility. Loading ends with move(), which stops the frame loop and starts the next
 * screen, while a denied permission closes the task stack instead.
 */
package dravefen.indian.shortfunnyvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {


    /**
     * Replaced by onSuccess and by each setImge tick, so it always holds the handler that posted
     * the pending tick, which is the one move() must cancel.
     */
    Handler handler;
    ImageView image, image1, image2;
    ImageView progressImage;
    /**
     * One tick of the frame loop; setImge reposts this same instance, so removeCallbacks(runnable)
     * stops the whole loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setImge();
        }
    };
    /**
     * Index of the frame shown; setImge increments it before using it.
     */
    private int count = 0;
    Context context;
    /**
     * Set to 1 when onSuccess starts loading and to 0 when closeNow runs.
     */
    private int allow;
    public static boolean packageisLoad2,isStore;
    public static ArrayList<String> packArr2;
    /**
     * Ad unit ids that GetIDS fills from the JSON keys it reads; they stay empty until a response
     * parses.
     */
    public static String face_midrect_banner = "";
    public static String facebook_ads_banner = "";
    public static String face_adsfullscreen = "";
    public static String face_ads_native = "";
    public static String start_app_id = "";
    /**
     * Holds "0" until GetIDS parses a response; optString then sets it to "" if the key is
     * missing.
     */
    public static String isStartAds = "0";

    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it.
     */
    private static final int REQUEST_CODE = 222;
    /**
     * File names under the assets loader folder, read in onCreate.
     */
    private String[] list;


    private void setImge() {
        // Example with three frames: successive ticks show list[1] and list[2], then count reaches
        // 3, is reset to 0 without loading anything, and the next tick shows list[1] again, so
        // this method never loads list[0].
        count++;
        if (count < list.length) {
            Log.d("msg", list[count]);
            Log.d("msg1", "" + count);
            // Memory and disk caching are off, so each frame is decoded fresh from its asset file
            // URI.
            Glide.with(context).load(Uri.parse("file:///android_asset/loader/" + list[count])).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(progressImage);

        } else {
            Log.d("msg2", "" + count);
            count = 0;


        }


        // A new handler each tick; the field then points at the handler that owns the pending
        // post.
        handler = new Handler();
        handler.postDelayed(runnable, 1000);

    }
    /**
     * Returns true only when the installer name recorded by the package manager is non-empty and
     * is one of the two listed store packages; any exception from the lookup gives false.
     */
    public static boolean isStoreVersion(Context context) {
        boolean result = false;
        String installerPackageName = "";
        //com.android.vending is PlayStore Package Name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        try {
            installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            if (!TextUtils.isEmpty(installerPackageName) && validInstallers.contains(installerPackageName))
            {
                result = true;
            }
        }
        catch (Exception e) {
            result = false ;
        }

        return result ;
    }
    private Dialog dailog_Loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        context = this;
        // Computed once per launch and kept in the static isStore.
        isStore = isStoreVersion(SplashActivity.this);
        progressImage = findViewById(R.id.img);
        image = findViewById(R.id.image);
        image1 = findViewById(R.id.image1);

        try {
            // If listing the assets fails, list stays null.
            list = getAssets().list("loader");
        } catch (IOException e) {
            e.printStackTrace();
        }
        resize();
        // Without an active network the ad id request is skipped and the flow goes straight to the
        // permission check.
        if (isNetworkAvailable()) {
            GetIDS(this);
        } else {
            checkforPermission();
        }


    }



    private void resize() {
        HelperResizer.getheightandwidth(this.context);
        HelperResizer.setSize(image1, 782, 552, true);


        HelperResizer.setSize(progressImage, 800, 600, true);


        HelperResizer.setHeight(1080);
    }

    private void checkforPermission() {
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Runtime permission requests exist only from API 23, so on 22 and below the install-time
        // grants are taken as given and loading starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(PERMISSIONS, REQUEST_CODE);
        } else {
            onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, which the platform delivers when the request is interrupted,
        // counts as a denial, and a single denied permission among the three also ends the app.
        if (grantResults.length > 0) {
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    closeNow();
                    return;
                }
            }
            onSuccess();
        } else
            closeNow();
    }

    private void closeNow() {
        Toast.makeText(context, "Permission Required", Toast.LENGTH_SHORT).show();
        allow = 0;
        // finishAffinity closes this activity and those below it in the same task; it exists from
        // API 16, so older versions finish only this one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        else
            finish();
    }

    private void onSuccess() {
        progressImage.setVisibility(View.VISIBLE);
        // Starts the loader frames, which move() and the token failure path stop.
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
        allow = 1;
        // If Utility.checkConnection reports no connection, the next screen opens at once with
        // whatever lists were saved before.
        if (Utility.checkConnection(context)) {
            // This drawable shows only until the next loop tick loads an asset frame over it.
            Glide.with(context).load(R.drawable.loader).into(progressImage);
            // Firebase is initialized here, before FirebaseInstanceId.getInstance() is used.
            FirebaseApp.initializeApp(SplashActivity.this);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            Log.d("tokenLog", "Instance id token received");
                            // The token becomes the task's only parameter, and the dialog field is
                            // passed along as the second constructor argument.
                            new LoadVideoTask(context, dailog_Loading).execute(instanceIdResult.getToken());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    progressImage.setVisibility(View.INVISIBLE);
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    move();
                }
            });
        } else {
            move();
        }
    }

    /**
     * Posts the token to Utility.base_url twice, first for all videos and then for categories. The
     * task returns "done" only when both requests succeed. On a null result nothing is saved and
     * move() opens the next screen with whatever lists were saved before.
     */
    public class LoadVideoTask extends AsyncTask<Object, Void, String> {
        /**
         * The context the task was built with; used for the wake lock and for every Utility save.
         */
        Context context;
        /**
         * Acquired in doInBackground and released in onPostExecute, keeping the CPU awake across
         * the two network calls.
         */
        private PowerManager.WakeLock mWakeLock;
        /**
         * Raw response bodies written on the worker thread and read in onPostExecute; AsyncTask
         * makes them visible on the UI thread.
         */
        String allVideoStr = null;
        String discoverStr = null;

        public LoadVideoTask(Context context, Dialog dialog) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            // A null or empty token skips both requests and yields null.
            if (params[0] != null && !params[0].toString().equalsIgnoreCase("")) {
                // The token is saved before either request, so it is stored even when both fail.
                Utility.save_Token(context, params[0].toString());
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .add("package", "SampleStudio_MitronIndianShortVideos_Videos_All")
                        .add("token", params[0].toString())
                        .add("password", "YOUR_SERVER_PASSWORD")
                        .build();
                Request request = new Request.Builder().url(Utility.base_url).post(formBody).build();
                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status closes the body and becomes an IOException so it shares the
                    // catch path; the category request is then never sent.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    // string() reads the whole body and closes it.
                    allVideoStr = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    allVideoStr = null;
                    return null;
                }
                OkHttpClient client1 = new OkHttpClient();
                // Same request shape as the first; only the package value differs.
                RequestBody formBody1 = new FormBody.Builder()
                        .add("package", "SampleStudio_MitronIndianShortVideos_Videos_Categories")
                        .add("token", params[0].toString())
                        .add("password", "YOUR_SERVER_PASSWORD")
                        .build();
                Request request1 = new Request.Builder().url(Utility.base_url).post(formBody1).build();
                try {
                    Response response1 = client1.newCall(request1).execute();
                    if (!response1.isSuccessful()) {
                        response1.close();
                        throw new IOException("Unexpected code " + response1);
                    }
                    discoverStr = response1.body().string();
                    // The only place "done" is returned, reached after both bodies were read.
                    return "done";
                } catch (IOException e2) {
                    e2.printStackTrace();
                    discoverStr = null;
                    return null;
                }
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Released on every outcome, since onPostExecute runs after doInBackground whatever it
            // returned.
            mWakeLock.release();
            if (result != null) {
                try {
                    Log.d("RESPONE_RESPONE", result);
                    // Each list is saved only when its body parses to a non-empty result, so an
                    // empty answer leaves the lists saved earlier in place.
                    if (allVideoStr != null && !TextUtils.isEmpty(allVideoStr)) {
                        ArrayList<VideoModel> tempVideoList = Utility.getVideoList(allVideoStr);
                        if (tempVideoList != null && tempVideoList.size() != 0) {
                            Utility.save_All_Video_List(context, tempVideoList);
                        }
                    }
                    if (discoverStr != null && !TextUtils.isEmpty(discoverStr)) {
                        ArrayList<String> tempCategoryList = getDiscoverCat(discoverStr);
                        if (tempCategoryList != null && tempCategoryList.size() != 0) {
                            Utility.save_Discover_Category_List(context, tempCategoryList);
                        }
                    }
                    // A local handler separate from the frame-loop field, so the loop keeps
                    // ticking until move() cancels it one second later.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            move();
                        }
                    }, 1000);




                } catch (Exception e) {

                }
            } else {
                move();
            }
        }

        // Returns the category names (file names without path and extension) and stores the full image paths.
        private ArrayList<String> getDiscoverCat(String jsonResponseString) {
            ArrayList<String> categoryNames = new ArrayList<>();
            ArrayList<String> categoryImages = new ArrayList<>();
            try {
                JSONObject imagesjsonObject = new JSONObject(jsonResponseString);
                JSONObject dataObject = imagesjsonObject.getJSONObject("data");
                // getJSONObject throws rather than returning null when "data" is missing, so that
                // case lands in the catch and an empty list is returned.
                if (dataObject != null) {
                    categoryNames.clear();
                    JSONArray postsArray = dataObject.getJSONArray("posts");
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject postsObject = postsArray.getJSONObject(i);
                        String attached_file_url = postsObject.getString("file_name");
                        // Example: for "a/b/funny.png", lastIndexOf("/") is 3 and lastIndexOf(".")
                        // is 9, so substring(4, 9) gives "funny" while the full string goes to
                        // categoryImages.
                        String file_name = attached_file_url.substring(attached_file_url.lastIndexOf("/") + 1, attached_file_url.lastIndexOf("."));
                        categoryNames.add(file_name);
                        categoryImages.add(attached_file_url);
                    }
                    // Images are saved only after the loop finishes; a JSONException part way
                    // through returns the names read so far and saves no images.
                    if (categoryImages.size() != 0) {
                        Utility.save_Discover_Category_List_Images(context, categoryImages);
                    }
                }
            } catch (JSONException e) {
            }
            return categoryNames;
        }

    }

    private void move() {
        // Reached from the token failure, from LoadVideoTask and when Utility.checkConnection is
        // false; cancelling the pending tick first keeps the loop from loading frames after
        // finish().
        progressImage.setVisibility(View.INVISIBLE);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        Intent intent = new Intent(context, MainActivitnew.class);
        startActivity(intent);
        // finish() removes the splash from the back stack, so Back from MainActivitnew does not
        // return here.
        finish();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check.
        return networkInfo != null && networkInfo.isConnected();
    }




    // Loads the ad unit ids for this package, then continues with the permission check.
    public void GetIDS(final Activity context) {

        try {
            OkHttpClient client = new OkHttpClient();

            // The URL is Utility.ads_id_url followed by the package name and ".json".
            Request request = new Request.Builder()
                    .url(Utility.ads_id_url + context.getPackageName() + ".json")
                    .build();

            // enqueue runs the callbacks on an OkHttp worker thread, so each path posts
            // checkforPermission back through runOnUiThread, since requestPermissions and
            // onSuccess touch views.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkforPermission();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status skips parsing and keeps the ad fields as they are.
                    if (!response.isSuccessful()) {
                        response.close();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkforPermission();
                            }
                        });
                        return;
                    }
                    Headers responseHeaders = response.headers();
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                        // Response headers are only printed to standard output.
                        System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                    }
                    String stringBody = "";
                    try {
                        stringBody = response.body().string();

                    } catch (Exception e) {
                        // The body is consumed and closed by the first read, so it cannot be read
                        // again: the ad fields keep their values, as with an empty body.
                        stringBody = "";

                    }

                    try {
                        if (stringBody == null) {
                            stringBody = "";
                        }
                        // An empty string makes the JSONObject constructor throw, which the catch
                        // below absorbs, so the fields keep their previous values.
                        JSONObject jsonObject = new JSONObject(stringBody);
                        // optString returns "" for a missing key, so each parsed response
                        // overwrites all six fields, clearing those it lacks.
                        face_ads_native = jsonObject.optString("fb_native");
                        face_adsfullscreen = jsonObject.optString("fb_fullscreen");
                        facebook_ads_banner = jsonObject.optString("fb_banner");
                        face_midrect_banner = jsonObject.optString("fb_midrectbanner");
                        start_app_id = jsonObject.optString("start_app_id");
                        isStartAds = jsonObject.optString("isStartAppAd");
                    } catch (Exception e) {
                    }
                    // Reached whether or not parsing succeeded, so the permission step always
                    // follows a response.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkforPermission();
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }
}
