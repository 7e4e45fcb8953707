/*
 * Shows an exit confirmation screen: yes closes the app's task, no goes back, and a grid offers
 * promoted apps not installed on the device. onCreate calls getAppIcons, which starts
 * GetImagebennerIcon to fetch the list off the main thread when a network is up. getAppList parses
 * and filters the response, and onPostExecute then attaches an ICAdapter to the grid. The list
 * lives in the static SplashActivity.packArr2: the task replaces it, this activity prunes and
 * shuffles it, and ICAdapter reads it directly.
 */
package dravefen.indian.shortfunnyvideo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.sdk.ads.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dravefen.indian.shortfunnyvideo.Utility.Utility;

public class LastFinalActivity extends Activity {

    private GridView gridViewapps;
    private ICAdapter adapter;
    private LinearLayout add_scroll;
    View no,yes;
    TextView text;
    private AdView adView1;
    LinearLayout adContainer;
    RelativeLayout r2,rrad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_yes_no);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getAppIcons();

        yes = findViewById(R.id.btn_ok);
        no = findViewById(R.id.btn_cancel);

        text = findViewById(R.id.tvtext);

        // "0" selects the Facebook rectangle banner, which is shown only when isStore is set; any
        // other value shows a StartApp banner instead.
        if (SplashActivity.isStartAds.equalsIgnoreCase("0"))
        {
            if (SplashActivity.isStore)
                initBannerAd();
        }else
            startAppbanner1();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity, so the app closes instead of returning to an earlier
                // screen.
                LastFinalActivity.this.finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void startAppbanner1() {

        r2 = findViewById(R.id.r2);

        Banner startAppBanner = new Banner(this);

        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        r2.addView(startAppBanner, bannerParameters);

    }
    private void initBannerAd() {

        // Uses the placement id in SplashActivity.face_midrect_banner with a 250-dp-high
        // rectangle. The container is made visible only on this path.
        adView1 = new AdView(this, SplashActivity.face_midrect_banner, AdSize.RECTANGLE_HEIGHT_250);

        adContainer = findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView1);
        adView1.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Drop apps that have been installed in the meantime
            ArrayList<String> finallist = new ArrayList<>();
            for (int i = 0; i < SplashActivity.packArr2.size(); i++) {
                try {
                    if (checkPackageExist(SplashActivity.packArr2.get(i).split("_")[0])) {
                        finallist.add(SplashActivity.packArr2.get(i));
                    }
                }catch (Exception e){}
            }
            SplashActivity.packArr2.removeAll(finallist);
            Collections.shuffle(SplashActivity.packArr2);
            adapter.notifyDataSetChanged();
        }catch (Exception e){}
    }

    /**
     * The icon strip stays hidden unless a network is up. Without one, the rrad block is hidden as
     * well, a toast asks the user to connect, and no request is made.
     */
    private void getAppIcons() {


        add_scroll = findViewById(R.id.adIconView);
        add_scroll.setVisibility(View.GONE);
        gridViewapps = findViewById(R.id.gridView);
        rrad = findViewById(R.id.rrad);
        if (isNetworkAvailable()) {
            add_scroll.setVisibility(View.VISIBLE);
            try {
                new GetImagebennerIcon().execute(getResources().getString(R.string.exitscreen_ads_icon));
            }catch (Exception e){}
        } else {
            add_scroll.setVisibility(View.GONE);
            rrad.setVisibility(View.GONE);
            Toast.makeText(this,"Please connect to Internet",Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void setDynamicWidth(GridView gridview) {
        ListAdapter gridViewAdapter = gridview.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }
        int count = gridViewAdapter.getCount();
        View gridItem = gridViewAdapter.getView(0, null, gridview);
        gridItem.measure(0, 0);
        int width = gridItem.getMeasuredWidth() * count;

        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.width = width;
        gridview.setLayoutParams(params);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which maps
     * to false.
     */
    private boolean checkPackageExist(String packageName) {

        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * Expects a body shaped like {"data":{"posts":["pkg_Title.ext", ...]}}. A malformed body or a
     * missing key ends in the JSONException catch, which returns the list built so far. An entry
     * that fails on its own is skipped without stopping the loop.
     */
    private ArrayList<String> getAppList(String response) {

        ArrayList<String> list = new ArrayList<>();
        try {
            JSONObject  jsonObject = new JSONObject(response);
            JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
            if (jsonObjectdata != null) {
                list.clear();
                JSONArray jsonArray = jsonObjectdata.getJSONArray("posts");

                // Keep only apps that are not installed yet
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // For "com.example.app_Funny_Game.png", the installed check runs on
                        // "com.example.app".
                        if (!checkPackageExist(jsonArray.getString(i).split("_")[0]))
                        {
                            list.add(jsonArray.getString(i));
                        }
                    }catch (Exception e){}
                }
            }
            return list;
        } catch (JSONException e) {
            return list;
        }
    }
    /**
     * Runs the request off the main thread and returns whether any app is left to show. params[0]
     * is the package name sent to the server.
     */
    public class GetImagebennerIcon extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                // A null or empty name skips the request, so the list is empty and the result is
                // false.
                if (params[0] == null || params[0].equalsIgnoreCase("")){

                    SplashActivity.packArr2 = new ArrayList<String>();
                }else{
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Utility.ads_url + "getappads.php?package="+params[0])
                            .get()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("cache-control", "no-cache")
                            .build();

                    // The list is reset before the call, so a failed response leaves it empty
                    // rather than holding the old contents. A non-success status becomes an
                    // exception, which the inner catch logs before falling through to the size
                    // check.
                    SplashActivity.packArr2 = new ArrayList<>();

                    try {
                        Response response = client.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new Exception("Unexpected code " + response);
                        } else
                        {

                            SplashActivity.packArr2 = getAppList(response.body().string());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return SplashActivity.packArr2.size() > 0;
            } catch (Exception e) {
                //for exception in loading internet data
                return  false;

            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            SplashActivity.packageisLoad2 = result;

            try {
                // INVISIBLE keeps the block's layout space while hiding it when no app is left.
                if (SplashActivity.packArr2.size()==0)
                    rrad.setVisibility(View.INVISIBLE);
                else
                    rrad.setVisibility(View.VISIBLE);

                // The shuffle happens before the adapter is attached, and ICAdapter reads packArr2
                // directly, so the grid shows this shuffled order in three columns.
                gridViewapps.setNumColumns(3);
                adapter = new ICAdapter(LastFinalActivity.this);
                Collections.shuffle(SplashActivity.packArr2);
                gridViewapps.setAdapter(adapter);
            } catch (Exception e) {
            }
        }
    }
}
