/*
 * Drives the splash screen through its start-up paths under Robolectric and checks what each path
 * leaves behind: which screen opens next, whether the splash finishes, and which video and
 * category lists Utility has saved. Most tests build a SplashActivity, answer its permission
 * request through AppLauncher, then run the looper until another activity is started or the wait
 * runs out. The server and context come from AppTestBase. Tests that want a silent, empty or
 * stopped server change Utility.base_url or stop server before the splash is built, and tests that
 * need earlier lists save them through Utility first.
 */
package dravefen.indian.shortfunnyvideo;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.Utility;
import videoserver.VideoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /**
     * Keeps list order, so whole lists compare with one assertEquals; a null list throws here,
     * which is how a missing saved list fails these checks.
     */
    private static List<String> titles(List<VideoModel> videos) {
        List<String> titles = new ArrayList<>();
        for (VideoModel video : videos) {
            titles.add(video.getFile_title());
        }
        return titles;
    }

    @Test
    public void launchSavesTheServersListsAndOpensTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppLauncher.answerPermissions(splash, true);
        // The returned Intent must be non-null for the next line to pass; 20000 bounds how long
        // the looper is run.
        Intent next = AppLauncher.runUntilNextActivity(splash, 20000);

        assertEquals(MainActivitnew.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The order follows VideoServer. It sorts the category images at its root (cat_Animals,
        // cat_Comedy, cat_Dance) and then the files in each folder, which gives 1 + 2 + 3 videos
        // here, lazy_cat first and wedding_steps last.
        assertEquals(Arrays.asList("lazy_cat", "office_prank", "talking_parrot", "robot_moves", "street_dance", "wedding_steps"),
                titles(Utility.get_All_Video_List(context)));
        // Index 1 is the first Comedy video, so the saved file name must be the full served URL
        // and not just the title.
        assertEquals(video("cat_Comedy", "office_prank").getFile_name(), Utility.get_All_Video_List(context).get(1).getFile_name());
        // Names and images are saved in the same order: index i is one category in both.
        assertEquals(Arrays.asList("cat_Animals", "cat_Comedy", "cat_Dance"), Utility.get_Discover_Category_List(context));
        List<String> images = Utility.get_Discover_Category_List_Images(context);
        // For each index i, the image must be the PNG of the category at that same index, so a
        // reordering of either list fails.
        for (int i = 0; i < images.size(); i++) {
            assertTrue(images.get(i).endsWith("/media/" + Utility.get_Discover_Category_List(context).get(i) + ".png"));
        }
    }

    @Test
    public void refusingAPermissionClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A refusal must toast, finish the splash and start nothing; the short 1500 wait is enough
        // because no request should be sent.
        AppLauncher.answerPermissions(splash, false);

        assertEquals("Permission Required", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(AppLauncher.runUntilNextActivity(splash, 1500));
        // Null rather than empty: nothing was fetched, so the all-videos list was never written.
        assertNull(Utility.get_All_Video_List(context));
    }

    @Test
    public void theLoaderCyclesThroughItsFramesWhileTheFeedLoads() throws Exception {
        // A video server that takes the request and does not answer while the socket is open.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 picked a free port and accept is never called, so the app's connection stays
            // pending with no reply and the feed never finishes loading.
            Utility.base_url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppLauncher.answerPermissions(splash, true);
            // More ticks than assets/loader has frames.
            idle(2000 + 1000 * splash.getAssets().list("loader").length);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.img).getVisibility());
            // No activity may have started, because the feed request never completed.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void withoutAConnectionTheMainScreenOpensWithTheListsSavedBefore() throws Exception {
        Utility.save_All_Video_List(context, feed());
        // A null active network makes the device look offline to the splash.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppLauncher.answerPermissions(splash, true);
        Intent next = AppLauncher.runUntilNextActivity(splash, 5000);

        assertEquals(MainActivitnew.class.getName(), next.getComponent().getClassName());
        // Nothing is fetched, so the list saved at the start must come back unchanged.
        assertEquals(titles(feed()), titles(Utility.get_All_Video_List(context)));
    }

    @Test
    public void getVideoListTitlesVideosByTheirFileNames() {
        // The title is the last path segment with only its final extension cut: "clip.one.mp4"
        // gives "clip.one", while the file name keeps the whole URL.
        List<VideoModel> videos = Utility.getVideoList("{\"data\":{\"posts\":[{\"file_name\":\"http://h/a/b/clip.one.mp4\"},"
                + "{\"file_name\":\"http://h/x/dance.mp4\"}]}}");
        assertEquals(Arrays.asList("clip.one", "dance"), titles(videos));
        assertEquals("http://h/x/dance.mp4", videos.get(1).getFile_name());

        // Malformed JSON and a reply without "posts" both give an empty list rather than null or
        // an exception.
        assertEquals(0, Utility.getVideoList("not json").size());
        assertEquals(0, Utility.getVideoList("{\"data\":{}}").size());
    }

    @Test
    public void anEmptyReplyKeepsTheListsSavedBefore() throws Exception {
        ArrayList<String> categories = new ArrayList<>(Arrays.asList("cat_Old"));
        Utility.save_All_Video_List(context, feed());
        Utility.save_Discover_Category_List(context, categories);
        server.stop();
        // Served from an empty temporary folder, VideoServer answers every POST with an empty
        // "posts" array, so the video list and the category list both come back empty.
        server = new VideoServer(Files.createTempDirectory("empty").toFile(), 0);
        Utility.base_url = server.baseUrl();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppLauncher.answerPermissions(splash, true);
        Intent next = AppLauncher.runUntilNextActivity(splash, 20000);

        assertEquals(MainActivitnew.class.getName(), next.getComponent().getClassName());
        assertEquals(titles(feed()), titles(Utility.get_All_Video_List(context)));
        // An empty reply must not overwrite what was saved, including a category the server no
        // longer has.
        assertEquals(categories, Utility.get_Discover_Category_List(context));
    }

    @Test
    public void aFailedReplyOpensTheMainScreenWithTheListsSavedBefore() throws Exception {
        Utility.save_All_Video_List(context, feed());
        // With the server stopped, the task's request fails instead of returning an empty reply.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The task is built with splash as its enclosing instance and run by hand, so only
        // LoadVideoTask's failure path is tested, without the permission flow.
        SplashActivity.LoadVideoTask task = splash.new LoadVideoTask(splash, null);
        task.execute("token");

        // The task must reach FINISHED before the next screen is looked for; otherwise
        // runUntilNextActivity could time out early.
        assertTrue(idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED));
        assertEquals(MainActivitnew.class.getName(), AppLauncher.runUntilNextActivity(splash, 5000).getComponent().getClassName());
        assertEquals(titles(feed()), titles(Utility.get_All_Video_List(context)));
    }
}
