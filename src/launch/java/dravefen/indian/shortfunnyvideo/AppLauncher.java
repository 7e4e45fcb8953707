package dravefen.indian.shortfunnyvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.startapp.sdk.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import dravefen.indian.shortfunnyvideo.Adapter.PagerAdapter;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.Utility;
import videoserver.VideoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, against the stub server over a small media folder: the
 * splash screen, the permission answer a user who allows gives, then the main screen. Prints what
 * the app then shows, and what back there opens, the exit screen. Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points the app's settings at the stub server: videos, the connection check and both ad services. */
    public static void pointAt(VideoServer server) {
        Utility.base_url = server.baseUrl();
        Utility.ping_host = "127.0.0.1";
        Utility.ads_url = server.adsUrl();
        Utility.ads_id_url = server.adsUrl() + "AdsID/";
    }

    /**
     * Two or three categories with a few videos each, with their pictures; the app's ad-id reply,
     * which asks for StartApp's banner, and three more apps with their icons.
     */
    public static File sampleMedia() throws IOException {
        File root = Files.createTempDirectory("media").toFile();
        String[][] categories = {{"cat_Comedy", "office_prank", "talking_parrot"},
                {"cat_Dance", "street_dance", "wedding_steps", "robot_moves"}, {"cat_Animals", "lazy_cat"}};
        for (String[] category : categories) {
            write(new File(root, category[0] + ".png"), category[0]);
            write(new File(root, "press/" + category[0] + ".png"), category[0]);
            for (int i = 1; i < category.length; i++) {
                write(new File(root, category[0] + "/" + category[i] + ".mp4"), "video " + category[i]);
                write(new File(root, category[0] + "/thumbs/" + category[i] + ".webp"), category[i]);
                write(new File(root, category[0] + "/mask/" + category[i] + ".webp"), category[i]);
            }
        }
        String app = "dravefen.indian.shortfunnyvideo";
        write(new File(root, "AdsID/" + app + ".json"), "{\"fb_native\":\"sample_native\",\"fb_fullscreen\":\"sample_fullscreen\","
                + "\"fb_banner\":\"sample_banner\",\"fb_midrectbanner\":\"sample_midrect\",\"start_app_id\":\"200000001\",\"isStartAppAd\":\"1\"}");
        for (String entry : new String[]{"com.example.spacerun_Space Run", "com.example.chessclub_Chess Club", "com.example.quicknotes_Quick Notes"}) {
            write(new File(root, "AdsIcon/" + app + "/" + entry + ".png"), entry);
        }
        return root;
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper, as the device would, until the activity starts another one. */
    public static Intent runUntilNextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Answers the splash screen's permission request, granting or refusing all of it. */
    public static void answerPermissions(SplashActivity splash, boolean allow) throws InterruptedException {
        ShadowActivity shadow = shadowOf(splash);
        long end = System.currentTimeMillis() + 10000;
        while (shadow.getLastRequestedPermission() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The system's permission screen, started by the request, answers here.
        shadow.getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Presses back on the main screen and opens the screen that starts, the exit screen, running
     * the main looper until its more-apps lookup has answered and the grid has its adapter.
     */
    public static LastFinalActivity openExitScreen(MainActivitnew main, long timeoutMs) throws InterruptedException {
        main.onBackPressed();
        LastFinalActivity exit = Robolectric.buildActivity(LastFinalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = exit.findViewById(R.id.gridView);
        for (long end = System.currentTimeMillis() + timeoutMs; grid.getAdapter() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return exit;
    }

    @Test
    public void launch() throws Exception {
        VideoServer server = new VideoServer(sampleMedia(), 0);
        pointAt(server);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            answerPermissions(splash, true);
            Intent main = runUntilNextActivity(splash, 20000);
            if (main == null) {
                throw new AssertionError("the main screen did not open");
            }
            MainActivitnew activity = Robolectric.buildActivity(MainActivitnew.class, main).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = activity.findViewById(R.id.viewPager);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + ", page " + pager.getCurrentItem()
                    + " of " + pager.getAdapter().getCount() + " ("
                    + ((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass().getSimpleName() + ")");
            System.out.println("Feed:");
            for (VideoModel video : Utility.get_All_Video_List(activity)) {
                System.out.println("  " + video.getFile_title() + "  " + video.getFile_name());
            }
            System.out.println("Categories: " + Utility.get_Discover_Category_List(activity));

            LastFinalActivity exit = openExitScreen(activity, 10000);
            RelativeLayout r2 = exit.findViewById(R.id.r2);
            System.out.println("Exit screen: more apps " + SplashActivity.packArr2 + ", StartApp banner "
                    + (r2.getChildAt(r2.getChildCount() - 1) instanceof Banner ? "shown" : "not shown"));
        } finally {
            server.stop();
        }
    }
}
