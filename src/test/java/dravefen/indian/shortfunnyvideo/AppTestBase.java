package dravefen.indian.shortfunnyvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import dravefen.indian.shortfunnyvideo.Adapter.ImageAdapter;
import dravefen.indian.shortfunnyvideo.Adapter.PagerAdapter;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.Utility;
import videoserver.VideoServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stub server over the launcher's media folder, and the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context context;
    protected VideoServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps an authority's roots for the process; each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        context = RuntimeEnvironment.getApplication();
        server = new VideoServer(AppLauncher.sampleMedia(), 0);
        AppLauncher.pointAt(server);
        SplashActivity.isStartAds = "0";
        Utility.dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyVideo";
        ImageAdapter.imagePos = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Where the server serves the media folder from. */
    private String media() {
        return server.baseUrl().replace("/getvideos", "/media/");
    }

    /** A video of the sample media folder, as the server names it. */
    protected VideoModel video(String category, String title) {
        return new VideoModel(title, media() + category + "/" + title + ".mp4", "", true);
    }

    protected ArrayList<VideoModel> feed() {
        ArrayList<VideoModel> list = new ArrayList<>();
        list.add(video("cat_Comedy", "office_prank"));
        list.add(video("cat_Comedy", "talking_parrot"));
        list.add(video("cat_Dance", "street_dance"));
        list.add(video("cat_Dance", "wedding_steps"));
        list.add(video("cat_Dance", "robot_moves"));
        return list;
    }

    /** Saves the categories of the sample media folder, as the splash screen does. */
    protected void saveCategories() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("cat_Animals", "cat_Comedy", "cat_Dance"));
        ArrayList<String> images = new ArrayList<>();
        for (String name : names) {
            images.add(media() + name + ".png");
        }
        Utility.save_Discover_Category_List(context, names);
        Utility.save_Discover_Category_List_Images(context, images);
    }

    /** A downloaded video in MyVideo, modified at the given time. */
    protected static File downloaded(String name, long modified) throws IOException {
        File file = new File(Utility.dirPath, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modified);
        return file;
    }

    protected MainActivitnew openMain() throws Exception {
        Utility.save_All_Video_List(context, feed());
        MainActivitnew activity = Robolectric.buildActivity(MainActivitnew.class).setup().get();
        idle(500);
        return activity;
    }

    /** Runs the main looper for ms of device time, letting the app's threads work meanwhile. */
    protected static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    protected static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (condition.call()) {
                return true;
            }
            idle(50);
            Thread.sleep(20);
        }
        return condition.call();
    }

    /** The page on screen of a video list (the feed, or a player screen's). */
    protected static View shownPage(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        return layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition());
    }

    protected static int shownPosition(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    protected static Player playerOf(View page) {
        return ((PlayerView) page.findViewById(R.id.playerview)).getPlayer();
    }

    /** What the page on screen plays, or null when it has no player or it is paused. */
    protected static String playingUri(View root) {
        Player player = playerOf(shownPage(root));
        return player == null || !player.getPlayWhenReady() ? null
                : player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The main screen's page at position. */
    protected static Fragment fragment(MainActivitnew activity, int position) {
        return ((PagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getRegisteredFragment(position);
    }

    /** What a share chooser's video reads, as the receiving app opens it. */
    protected String sharedContent(Intent chooser) throws IOException {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
