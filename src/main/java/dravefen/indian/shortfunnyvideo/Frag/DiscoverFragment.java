/*
 * Shows a horizontal strip of category images above a two-column grid of videos for the selected
 * category. Tapping a category while online runs CategoryListTask, which shows a non-cancelable
 * loading dialog and holds a partial wake lock. The task posts the category string to
 * Utility.base_url on a background thread, then parses the reply on the main thread. A non-empty
 * video list replaces dataList and moves the static ImageAdapter.imagePos to requestedCategory;
 * initData then rebuilds both adapters. Tapping a video opens Watch_Favourite_VideoActivity with
 * the whole list as JSON.
 */
package dravefen.indian.shortfunnyvideo.Frag;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Adapter.DiscoverAdapter;
import dravefen.indian.shortfunnyvideo.Adapter.ImageAdapter;
import dravefen.indian.shortfunnyvideo.Model.MyFragmentListner;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;
import dravefen.indian.shortfunnyvideo.Watch_Favourite_VideoActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DiscoverFragment extends Fragment {
    ImageView imgBack;
    LinearLayout actionBar, laycat;
    private TextView tv_title;
    RecyclerView rv_list, rv_Horizontal;
    private DiscoverAdapter adapter;
    private ImageAdapter imageAdapter;
    private Toast toast;
    MyFragmentListner listner;
    private Dialog dailog_Loading;
    /**
     * The tap handler indexes listCategory with positions from the image strip, so both lists must
     * have the same order and length.
     */
    private ArrayList<String> listCategory, listCategoryIamges;
    private int count = 0;
    /**
     * Null until the first fetch returns videos; setUserVisibleHint treats null as nothing loaded
     * yet.
     */
    private ArrayList<VideoModel> dataList;

    public DiscoverFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        UI(v);
        resize();
        // The host Activity must implement MyFragmentListner, or this cast throws
        // ClassCastException; the back button calls it.
        listner = (MyFragmentListner) getContext();
        // Both lists are read again each time the view is created.
        listCategory = Utility.get_Discover_Category_List(getContext());
        listCategoryIamges = Utility.get_Discover_Category_List_Images(getContext());
        initData();
        return v;
    }

    private void initData() {
        adapter = null;

        if (listCategoryIamges != null) {
            if (!(listCategoryIamges.size() == 0)) {
                // imagePos is static in ImageAdapter, so it outlives this fragment; defaulting it
                // to "0" keeps the Integer.parseInt in the grid's tap handler from failing before
                // any fetch.
                if (ImageAdapter.imagePos == null) {
                    ImageAdapter.imagePos = "0";
                }

                imageAdapter = new ImageAdapter(getContext(), listCategoryIamges, new ImageAdapter.onDiscoverListener() {
                    @Override
                    public void onClick_Item(int position, ImageAdapter.UserViewHolder holder) {
                        if (Utility.checkConnection(getContext())) {
                            // Set before the fetch finishes. onPostExecute moves imagePos, the
                            // category whose videos the grid shows, to it only when videos come.
                            requestedCategory = position;
                            beginProcess(listCategory.get(position));
                        } else {
                            getToast("No Inernet Connection Found");
                            // No fetch starts, so imagePos stays the same; the strip is only
                            // redrawn.
                            imageAdapter.notifyDataSetChanged();
                        }
                    }

                });
                rv_Horizontal.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();

            }
        }
        // While dataList is null the grid is left alone; an empty list clears it.
        if (dataList != null) {
            if (!(dataList.size() == 0)) {
                adapter = new DiscoverAdapter(getContext(), dataList, 1, new DiscoverAdapter.onDiscoverListener() {
                    @Override
                    public void onClick_Item(int position) {
                        Gson gson = new Gson();

                        // catName is the text after the last underscore of the shown category,
                        // e.g. "cat_Comedy" gives "Comedy" and the extra "Comedy Videos". With no
                        // underscore, lastIndexOf gives -1 and the whole name is used.
                        String category = listCategory.get(Integer.parseInt(ImageAdapter.imagePos));
                        String catName = category.substring(category.lastIndexOf("_") + 1, category.length());
                        // The extras are "call" as a title built from the category, "pos" as the
                        // tapped index and "list" as the Gson JSON of the whole dataList.
                        getContext().startActivity(new Intent(getContext(), Watch_Favourite_VideoActivity.class)
                                .putExtra("call", catName + " Videos")
                                .putExtra("pos", position)
                                .putExtra("list", gson.toJson(dataList)));
                    }
                });
                rv_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                rv_list.setAdapter(null);
            }
        }


    }

    /**
     * Only the first time the page becomes visible with no data does this fetch anything, and it
     * fetches the first category. requestedCategory starts at 0, so a reply marks index 0
     * selected.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (dataList == null) {
                listCategory = Utility.get_Discover_Category_List(getContext());
                if (!(listCategory == null || listCategory.size() == 0)) {
                    if (dataList == null) {
                        if (Utility.checkConnection(getContext())) {
                            beginProcess(listCategory.get(0));
                        } else {
                            getToast("No Inernet Connection Found");
                        }
                    } else {
                        initData();
                    }
                }
            }
        }
    }

    /**
     * A previous toast is cancelled when it is showing or has no view, so the new message replaces
     * it instead of queuing behind it.
     */
    private void getToast(String s) {
        if (toast != null) {
            // Text toasts have no view for apps targeting Android 11 or later.
            if (toast.getView() == null || toast.getView().isShown()) {
                toast.cancel();
                toast = null;
            }
        }
        toast = Toast.makeText(getContext(), s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Each call makes a new task and a new loading dialog; an exception while creating or starting
     * the task becomes a toast instead of a crash.
     */
    private void beginProcess(String categoryName) {
        try {
            new CategoryListTask(getContext()).execute(categoryName);
        } catch (Exception e) {
            getToast("Something When Wrong,Please Try Again");
        }

    }

    /**
     * Builds a new dialog each time and stores it in dailog_Loading, replacing the reference to
     * any earlier one. requestFeature has to run before setContentView, or Android throws. The
     * dialog cannot be dismissed by back press or by touching outside it, so only onPostExecute
     * closes it.
     */
    private void createDialog() {
        dailog_Loading = new Dialog(getContext());
        dailog_Loading.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dailog_Loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog_Loading.setContentView(R.layout.lay_progress_dailog);
        dailog_Loading.setCancelable(false);

        LinearLayout lay_pop = dailog_Loading.findViewById(R.id.lay_pop);
        LinearLayout lay1 = dailog_Loading.findViewById(R.id.lay1);
        ProgressBar mProgressBar = dailog_Loading.findViewById(R.id.progressBar);

        count = 0;
        // Resize Section
        HelperResizer.getheightandwidth(getContext());

        HelperResizer.setSize(lay_pop, 400, 250, true);
        HelperResizer.setSize(lay1, 884, 108, true);
        HelperResizer.setSize(mProgressBar, 100, 100, true);

        dailog_Loading.setCancelable(false);
        dailog_Loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Holds the index of the most recent category tap. onPostExecute reads it when a reply
     * arrives, so that reply's videos are labelled with whatever index was tapped last.
     */
    int requestedCategory = 0;

    /**
     * Takes the category string as its first parameter and yields the raw response body, or null
     * on any failure.
     */
    public class CategoryListTask extends AsyncTask<Object, Void, String> {
        private Dialog progressDialog;
        Context context;
        private PowerManager.WakeLock mWakeLock;

        /**
         * Runs on the caller's thread, which is the main thread, because it builds the dialog.
         */
        public CategoryListTask(Context context) {
            this.context = context;
            createDialog();
            this.progressDialog = dailog_Loading;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Object... params) {

            // The partial wake lock keeps the CPU running during the request even if the screen
            // turns off. It is taken before the parameter check, so the release in onPostExecute
            // always has a lock to release.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();

            // A null or blank category skips the request and returns null, so onPostExecute only
            // closes the dialog.
            if (params[0] != null && !params[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();

                FormBody formbody = new FormBody.Builder()
                        .add("package", params[0].toString())
                        .add("token", Utility.get_Token(context))
                        .add("password", "YOUR_SERVER_PASSWORD")
                        .build();


                Request request = new Request.Builder()
                        .url(Utility.base_url)
                        .post(formbody)
                        .build();
                try {
                    // execute() blocks, which is allowed here because doInBackground runs off the
                    // main thread.
                    Response response = client.newCall(request).execute();
                    // A non-2xx reply is closed and turned into an IOException, so the catch below
                    // returns null for it as it does for network errors.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }

                    // string() reads the whole body into memory and closes the response.
                    return response.body().string();

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mWakeLock.release();
            // Any exception while parsing or rebuilding is swallowed, which leaves the previous
            // grid and selection unchanged.
            try {
                dailog_Loading.dismiss();

                if (result != null) {
                    Log.d("RESPONE_RESPONE", result);
                    // An empty body, or a parse that gives null or no videos, changes nothing. The
                    // strip keeps its old selection, because imagePos moves only on success.
                    if (!TextUtils.isEmpty(result)) {
                        ArrayList<VideoModel> listdata = Utility.getVideoList(result);
                        if (listdata != null) {
                            if (!(listdata.size() == 0)) {
                                ImageAdapter.imagePos = "" + requestedCategory;
                                dataList = listdata;
                                initData();
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Two columns for the video grid and one horizontal row for the category strip.
     */
    private void UI(View v) {
        imgBack = v.findViewById(R.id.btnBack);
        actionBar = v.findViewById(R.id.actionBar);

        tv_title = v.findViewById(R.id.tv_title);
        rv_list = v.findViewById(R.id.recycler_view);
        rv_Horizontal = v.findViewById(R.id.rv_Horizontal);
        tv_title.setText("Discover");
        laycat = v.findViewById(R.id.laycat);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_Horizontal.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onClick_Back();
                // The back button is disabled for 150 ms after a tap so a quick double tap cannot
                // call onClick_Back twice.
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 150);
            }
        });
    }

    private void resize() {
        HelperResizer.getheightandwidth(getContext());
        HelperResizer.setSize(imgBack, 90, 90, true);
        HelperResizer.setHeight(1080);
        HelperResizer.setHeight(getContext(), actionBar, 140);
        HelperResizer.setHeight(getContext(), laycat, 201);


    }
}
