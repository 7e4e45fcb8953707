/*
 * Shows a vertical, page-snapping feed of videos, one per screen, and plays the page in view with
 * an ExoPlayer. A scroll listener derives the current page from the scroll offset; when the page
 * changes it releases the old player and builds a new one, so currentPage and current_player move
 * together and every pause, resume and icon update goes through them. Taps on a row go through one
 * RVClickListener to the favourite, share, download and play actions. Share and download first
 * check storage permission and the download list, then run DownloadTask, which streams the file to
 * disk behind a modal progress dialog. Player state callbacks drive the buffering line and the
 * auto-advance, while lifecycle and visibility callbacks pause, resume or release the player.
 */
package dravefen.indian.shortfunnyvideo.Frag;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Adapter.All_VideoAdapter;
import dravefen.indian.shortfunnyvideo.Model.RVClickListener;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

public class AllVideoFragment extends Fragment implements Player.EventListener {

    private LinearLayoutManager layoutManager;
    /**
     * currentPage starts at -1 so that the first onScrolled, which computes page 0, sees a change
     * and builds the first player; position is the start index from setList and defaults to 0.
     */
    private int currentPage = -1,position = 0;
    private ArrayList<VideoModel> data_list;
    private All_VideoAdapter adapter;
    private RecyclerView rv_List;
    private SimpleExoPlayer current_player;
    /**
     * Shared between DownloadTask, which creates and dismisses it, and onResume, which skips
     * restarting playback while it is showing.
     */
    private Dialog dailog = null;
    private Toast toast;
    private ProgressBar progress_line;
    /**
     * Written only by setUserVisibleHint and false by default, so a newly built player waits until
     * the hint turns true.
     */
    private boolean is_visible_to_user;
    /**
     * Holds the latest download; the dialog's cancel listener cancels whichever task is stored
     * here.
     */
    private DownloadTask downloadTask;
    /**
     * handed_list and files stay null unless setList ran before the view was created; null selects
     * the saved feed in initData.
     */
    private ArrayList<VideoModel> handed_list;
    private String[] files;

    /**
     * Plays list from pos instead of the saved feed. files, when given, are the list's local files,
     * shown through the adapter's type 2.
     */
    public AllVideoFragment setList(ArrayList<VideoModel> list, String[] files, int pos) {
        // Read only once, by initData during onCreateView, so these must be set before the
        // fragment's view is created.
        this.handed_list = list;
        this.files = files;
        this.position = pos;
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_video, container, false);
        rv_List = view.findViewById(R.id.recycler_view);
        progress_line = view.findViewById(R.id.progress_line);
        // The default vertical orientation stacks pages top to bottom, which the page arithmetic
        // in onScrolled relies on.
        layoutManager = new LinearLayoutManager(getActivity());
        rv_List.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rv_List.setLayoutManager(layoutManager);
        rv_List.setHasFixedSize(false);
        // The snap helper settles each fling on a single full-height child, so the scroll offset
        // divided by the list height names exactly one page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_List);
        initData();
        return view;

    }

    private void initData() {
        // Both actions and playback index data_list, even when the adapter is built from files.
        data_list = handed_list != null ? handed_list : Utility.get_All_Video_List(getContext());

        RVClickListener listener = new RVClickListener() {
            @Override
            public void onItemClick(int pos, All_VideoAdapter.UserViewHolder holder, final View v) {
                switch (v.getId()) {
                    case R.id.imgFav:
                        // Acts on the video at currentPage, the page in view, not on pos;
                        // add_To_Fav_List returns true when it added the video and false when it
                        // removed it.
                        if (Utility.add_To_Fav_List(getContext(), data_list.get(currentPage))) {
                            getToast("Added To Favourite List");
                        } else {
                            getToast("Removed From Favourite List");
                        }
                        // Rebinding every row lets the heart icon pick up the new favourite state.
                        adapter.notifyDataSetChanged();
                        break;

                    case R.id.imgShare:
                        // Pauses before the permission check so the video stops behind the
                        // permission prompt, the progress dialog or the share sheet.
                        pausePlayer();
                        if (isPermissionGrantedForStoarge()) {
                            // A non-empty path means the video was saved earlier and is shared
                            // straight away; otherwise type 1 downloads it first and shares it
                            // when the download finishes.
                            String filepath = Utility.check_In_Download_List(data_list.get(currentPage));
                            if (filepath == null || TextUtils.isEmpty(filepath)) {
                                beginDownlaodProcess(1);
                            } else
                                getShareBox(filepath);
                        }
                        break;

                    case R.id.imgDownload:
                        pausePlayer();
                        if (isPermissionGrantedForStoarge()) {
                            // Type 2 only saves the file; an existing path just reports that the
                            // video is already saved.
                            String filepath = Utility.check_In_Download_List(data_list.get(currentPage));
                            if (filepath == null || TextUtils.isEmpty(filepath)) {
                                beginDownlaodProcess(2);
                            } else
                                getToast("This Video Already Downloaded, ");
                        }
                        break;

                    case R.id.imgPlayPause:
                        // This icon only resumes; pausing comes from a tap on the player view set
                        // up in setUp_Exo_Player. It assumes a player has already been built.
                        if (!current_player.getPlayWhenReady()) {
                            resumePlayer();
                            show_Pause_PlayIcon();
                        }
                        break;
                }

                // Disables the tapped view for 150 ms so a fast second tap is dropped instead of
                // repeating the action.
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 150);

            }

            @Override
            public void onDownloadComplete(File path) {

            }
        };
        // With files the adapter runs as type 2 over the file paths, otherwise as type 1 over
        // data_list.
        adapter = files != null ? new All_VideoAdapter(getActivity(), files, 2, listener) : new All_VideoAdapter(getActivity(), data_list, 1, listener);
        // Stable IDs let the RecyclerView keep the same child views across notifyDataSetChanged,
        // so the attached PlayerView is not rebound to another row.
        adapter.setHasStableIds(true);

        rv_List.setAdapter(adapter);
        rv_List.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Integer division floors the offset. With a height of 1920, an offset of 3839
                // gives page 1 and 3840 gives page 2, so scrolling down switches page only when
                // the next page's top reaches the top of the list.
                int pageIndex = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                Log.d("msg", "scroll " + dx + "  " + dy + "    " + pageIndex);
                if (pageIndex != currentPage) {
                    currentPage = pageIndex;
                    // Releasing before building keeps a single live player and detaches this
                    // fragment from the old one's callbacks.
                    release_Exo_Player();
                    setUp_Exo_Player(currentPage);
                }
            }
        });

        // Only scrolls to the start index; the player for that page is built by onScrolled when
        // the scroll lands.
        rv_List.smoothScrollToPosition(position);
    }

    /**
     * type 1 shares the file after the download, type 2 only saves it. Without a connection
     * nothing starts, and an exception while starting the task ends in a toast.
     */
    private void beginDownlaodProcess(int type) {
        if (Utility.checkConnection(getContext())) {
            try {
                if (type == 1) {
                    // The share flow gets a listener whose onDownloadComplete opens the share
                    // sheet on the saved file.
                    downloadTask = new DownloadTask(getActivity(), data_list.get(currentPage), type, new RVClickListener() {
                        @Override
                        public void onItemClick(int pos, All_VideoAdapter.UserViewHolder holder, View v) {

                        }

                        @Override
                        public void onDownloadComplete(File path) {
                            getShareBox(path.getAbsolutePath());
                        }
                    });
                } else {
                    // A null listener is enough here because onPostExecute calls the listener only
                    // for type 1.
                    downloadTask = new DownloadTask(getActivity(), data_list.get(currentPage), type, null);
                }
                downloadTask.execute();

            } catch (Exception e) {
                getToast("Please,Try Again Something When Wrong. ");
            }
        } else
            getToast("No Inernet Connection Found");

    }

    /**
     * Precondition: the row at childIndex must be laid out, because its view is looked up to
     * attach the player and set the heart icon.
     */
    public void setUp_Exo_Player(int childIndex) {
        VideoModel video_model = data_list.get(childIndex);


        SimpleExoPlayer player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(new DefaultTrackSelector(getContext())).build();
        // The model's file_name is parsed as a URI and played as one progressive stream, so it
        // must be a playable address or path.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "My_App"))).
                createMediaSource(MediaItem.fromUri(Uri.parse(video_model.getFile_name())));
        // addListener(this) routes this player's state changes to onPlayerStateChanged, which
        // drives buffering and auto-advance.
        player.prepare(videoSource);
        player.addListener(this);

        View childView = layoutManager.findViewByPosition(childIndex);
        ImageView favView = childView.findViewById(R.id.imgFav);
        // Shows the pressed heart only when a saved favourites list exists and holds this video.
        if (Utility.get_Fav_List(getContext()) != null && Utility.check_Fav_List(Utility.get_Fav_List(getContext()), data_list.get(childIndex))) {
            favView.setImageResource(R.drawable.favorite_pressed);
        } else
            favView.setImageResource(R.drawable.favorite_unpressed);

        PlayerView exoplayer_view = childView.findViewById(R.id.playerview);
        exoplayer_view.setPlayer(player);
        // Starts playing only if the fragment is currently visible; otherwise it stays prepared
        // until setUserVisibleHint or onResume starts it.
        player.setPlayWhenReady(is_visible_to_user);
        // Pause, resume and release all go through the current page's player.
        current_player = player;
        // The touch listener consumes every event on the player view and lets the gesture detector
        // turn a single tap into a play or pause toggle with the matching icon.
        exoplayer_view.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    // Reads the state of the player captured for this page, while pausePlayer and
                    // resumePlayer act on current_player, which is the same object while this page
                    // is current.
                    if (!player.getPlayWhenReady()) {
                        resumePlayer();
                        show_Pause_PlayIcon();
                    } else {
                        pausePlayer();
                        show_Resume_PlayIcon();
                    }
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

    }

    /**
     * Shows the play icon after a pause and hides it again 3000 ms later; it needs the row at
     * currentPage to be laid out.
     */
    private void show_Resume_PlayIcon() {
        View childView = layoutManager.findViewByPosition(currentPage);
        final ImageView pause_play = childView.findViewById(R.id.imgPlayPause);
        pause_play.setVisibility(View.VISIBLE);
        pause_play.setImageResource(R.drawable.ic_play_icon);
        // Handler() binds to the calling thread's looper, here the main thread, so the delayed
        // hide runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pause_play.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * The same as show_Resume_PlayIcon, but with the pause icon, shown after playback resumes.
     */
    private void show_Pause_PlayIcon() {
        View childView = layoutManager.findViewByPosition(currentPage);
        final ImageView pause_play = childView.findViewById(R.id.imgPlayPause);
        pause_play.setVisibility(View.VISIBLE);
        pause_play.setImageResource(R.drawable.ic_pause_icon);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pause_play.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Before the first page's player exists, pausePlayer and resumePlayer do nothing.
     */
    private void pausePlayer() {
        if (current_player != null) {
            current_player.setPlayWhenReady(false);
        }
    }

    private void resumePlayer() {
        if (current_player != null) {
            current_player.setPlayWhenReady(true);
        }
    }

    public void release_Exo_Player() {
        if (current_player != null) {
            // Removing the listener before release stops a late callback from the old player from
            // moving the feed.
            current_player.removeListener(this);
            current_player.release();
        }
    }


    /**
     * Runs one download as an AsyncTask. onPreExecute takes a wake lock and shows the dialog on
     * the UI thread, doInBackground streams the file, onProgressUpdate fills the bar, and
     * onPostExecute releases the lock and reports. doInBackground returns null on success and an
     * error text on failure.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, String> {

        /**
         * Set only after the path check passes, so onPostExecute can tell whether a target file
         * was ever opened.
         */
        File savedFile;
        VideoModel videoModel;
        RVClickListener rvClickListener;
        int type;
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private TextView pd_tv1;
        private ProgressBar progressSeekbar;


        public DownloadTask(Context context, VideoModel videoModel, int type, RVClickListener rvClickListener) {
            this.context = context;
            this.videoModel = videoModel;
            this.rvClickListener = rvClickListener;
            this.type = type;
        }

        @Override
        protected String doInBackground(Void... params) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // The same file_name field that the player streams from is opened here as the
                // download URL.
                URL url = new URL(videoModel.getFile_name());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();
                String root = Utility.dirPath;
                File myDir = new File(root);
                // mkdir creates only the last folder, so the parent of Utility.dirPath must
                // already exist.
                if (!myDir.exists()) {
                    myDir.mkdir();
                }
                // The file is named after the video title plus .mp4; FileOutputStream overwrites
                // an existing file with that name.
                String fname = videoModel.getFile_title() + ".mp4";
                File file = new File(myDir.getAbsolutePath() + "/" + fname);
                // The canonical path resolves segments such as "..", so a title that would place
                // the file outside myDir returns an error text instead of writing there.
                if (!file.getCanonicalPath().startsWith(myDir.getCanonicalPath() + File.separator)) {
                    return "Invalid file name " + fname;
                }
                savedFile = file;
                output = new FileOutputStream(savedFile.getAbsolutePath());

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // The total is a long, so total * 100 cannot overflow on large files. For example,
                // 2,048,000 of 4,096,000 bytes publishes 50.
                while ((count = input.read(data)) != -1) {
                    // Stops reading once cancel(true) has been called; the null returned here is
                    // not an error text.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception becomes its own text, which onPostExecute treats as failure
                // because it is non-null.
                return e.toString();
            } finally {
                // The finally block closes both streams and disconnects on every path, including
                // the early returns above.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during downloading
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            // Stored in the fragment's dailog field, not a local variable, so onResume can check
            // whether a download is showing.
            dailog = new Dialog(context);
            dailog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dailog.setContentView(R.layout.lay_dailog_download);
            // A non-cancelable dialog ignores back presses and outside touches, so the download
            // keeps the screen until onPostExecute dismisses it.
            dailog.setCancelable(false);

            LinearLayout popLayout = dailog.findViewById(R.id.lay_pop);
            LinearLayout linearLayout1 = dailog.findViewById(R.id.lay1);
            RelativeLayout layPB = dailog.findViewById(R.id.layPB);
            pd_tv1 = dailog.findViewById(R.id.tv1);
            progressSeekbar = dailog.findViewById(R.id.progressBar);
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(popLayout, 400, 250, true);
            HelperResizer.setSize(linearLayout1, 884, 108, true);
            HelperResizer.setSize(layPB, 100, 100, true);
            HelperResizer.setSize(progressSeekbar, 100, 100, true);


            dailog.setCancelable(false);
            dailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadTask.cancel(true);
                }
            });
            dailog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressSeekbar.setIndeterminate(false);
            progressSeekbar.setMax(100);
            progressSeekbar.setProgress(progress[0]);
            pd_tv1.setText(progress[0] + "%");

        }

        @Override
        protected void onPostExecute(String result) {
            // The wake lock taken in onPreExecute is released first, whatever the outcome.
            mWakeLock.release();
            if (result != null)
                Toast.makeText(context, "Something When Wrong, Please Retry Again ", Toast.LENGTH_LONG).show();
            else {

                // For a plain download, hides the download button on the row in view at completion
                // time, then resumes the paused video.
                if (type == 2) {
                    if (savedFile != null) {
                        View view = layoutManager.findViewByPosition(currentPage);
                        view.findViewById(R.id.imgDownload).setVisibility(View.GONE);
                        Toast.makeText(context, "File downloaded, Go and check Download List ", Toast.LENGTH_SHORT).show();
                        resumePlayer();
                    } else
                        Toast.makeText(context, "Something When Wrong,Try Again. " + result, Toast.LENGTH_LONG).show();
                } else if (type == 1) {
                    // For a share, hands the saved file to the listener, which opens the share
                    // sheet.
                    rvClickListener.onDownloadComplete(savedFile);
                }
            }
            // Dismisses the dialog after either outcome.
            dailog.dismiss();
        }
    }

    private void getShareBox(String filepath) {
        // Other apps read the file through the app's FileProvider, with the read grant below.
        Uri uri_to_share = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", new File(filepath));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri_to_share);
        // Adds the app's store page address, built from the package name, as accompanying text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share video File"));
    }

    private void getToast(String s) {
        // Cancels a toast that is still showing so the new message replaces it instead of queuing
        // behind it. Text toasts have no view for apps targeting Android 11 or later.
        if (toast != null && (toast.getView() == null || toast.getView().isShown())) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(getContext(), s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns true when either storage permission is granted. Otherwise it requests both with code
     * 1 and returns false, so the caller stops and the user must tap again after granting.
     */
    public boolean isPermissionGrantedForStoarge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches the request in isPermissionGrantedForStoarge; success needs both entries
        // granted.
        if (requestCode == 1) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    getToast("Permission Granted,Now Press Again To Proceed");
                } else {
                    Toast.makeText(getContext(), "Storage Access Important Permission denied", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Storage Access Important Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            // When a video ends, advance to the next page after one second; the last video just
            // stops. The scroll listener sets currentPage and builds the next player once the
            // scroll moves the offset onto that page.
            if ((currentPage + 1) < data_list.size()) {
                rv_List.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv_List.smoothScrollToPosition(currentPage + 1);
                    }
                }, 1000);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            // The line shows while buffering and turns INVISIBLE, not GONE, when ready, so the
            // layout keeps its space.
            progress_line.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progress_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.is_visible_to_user = isVisibleToUser;
        if (current_player != null && isVisibleToUser) {
            current_player.setPlayWhenReady(true);
        } else if (current_player != null && (!isVisibleToUser)) {
            current_player.setPlayWhenReady(false);
        }
    }

    /**
     * True when the activity's back stack holds any entry; onResume uses it to stay paused when a
     * fragment has been stacked on top.
     */
    public boolean is_fragment_exits() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        return fm.getBackStackEntryCount() != 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when no download dialog is showing, a player exists, the fragment is
        // visible and the back stack is empty; the rows are rebound first.
        if (!(dailog != null && dailog.isShowing())) {
            if (current_player != null && is_visible_to_user && !is_fragment_exits()) {
                adapter.notifyDataSetChanged();
                current_player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * onPause and onStop pause the player; onDestroy releases it through release_Exo_Player, as
     * each page change does.
     */
    @Override
    public void onPause() {
        pausePlayer();
        super.onPause();
    }

    @Override
    public void onStop() {
        pausePlayer();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current page's player when the fragment is destroyed.
        release_Exo_Player();
    }
}
