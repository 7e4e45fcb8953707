/*
 * Drives the main screen's all-videos page, pager item 2, against the stub server that AppTestBase
 * starts before each test, then checks what the page's players, icons, toasts, dialogs and files
 * show. Taps and clicks reach the page's views directly, and idle or idleUntil run the main looper
 * so the app's threads, players and downloads move on. Permission and connection answers come from
 * Robolectric's shadows. Downloads land in Utility.dirPath, and each holds the text the sample
 * media folder wrote for that video.
 */
package dravefen.indian.shortfunnyvideo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Frag.AllVideoFragment;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTestBase {

    /**
     * Gives the resource id the view's drawable was created from, as Robolectric's shadow records
     * it, so an icon can be compared with R.drawable values.
     */
    private static int imageOf(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends a down and an up at (10, 10), 50 ms apart, through dispatchTouchEvent, so the view's
     * touch handling sees a short tap, which performClick would bypass.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Grants both storage permissions to the application, so the page's permission checks pass
     * without a request.
     */
    private void allowStorage() {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void scrollingToAPagePlaysItsVideoAndTheEndMovesToTheNext() throws Exception {
        // openMain saves feed() as the video list and idles 500 ms, so the first page,
        // office_prank, is already playing.
        MainActivitnew activity = openMain();
        View root = content(activity);
        assertEquals(feed().get(0).getFile_name(), playingUri(root));

        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.smoothScrollToPosition(1);
        // Two seconds of device time let the smooth scroll settle and the new page's player start.
        idle(2000);
        assertEquals(1, shownPosition(root));
        assertEquals(feed().get(1).getFile_name(), playingUri(root));

        // Position 2 is the page MainActivitnew opens on; calling its listener with STATE_ENDED
        // acts as the player reporting the video's end, which must scroll to item 2 and play it.
        AllVideoFragment feed = (AllVideoFragment) fragment(activity, 2);
        feed.onPlayerStateChanged(true, Player.STATE_ENDED);
        idle(3000);
        assertEquals(2, shownPosition(root));
        assertEquals(feed().get(2).getFile_name(), playingUri(root));

        // Each page shows the title of the video it plays.
        list.smoothScrollToPosition(3);
        idle(2000);
        assertEquals(feed().get(3).getFile_name(), playingUri(root));
        assertEquals(feed().get(3).getFile_title(), ((TextView) shownPage(root).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aTapPausesAndAnotherResumes() throws Exception {
        // The first tap pauses and shows the play icon; the second, 500 ms later, resumes and
        // swaps in the pause icon, which must be gone within 3.5 s.
        View root = content(openMain());
        View page = shownPage(root);
        tap(page.findViewById(R.id.playerview));
        assertFalse(playerOf(page).getPlayWhenReady());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgPlayPause).getVisibility());
        assertEquals(R.drawable.ic_play_icon, imageOf(page, R.id.imgPlayPause));

        idle(500);
        tap(page.findViewById(R.id.playerview));
        assertTrue(playerOf(page).getPlayWhenReady());
        assertEquals(R.drawable.ic_pause_icon, imageOf(page, R.id.imgPlayPause));
        idle(3500);
        assertEquals(View.GONE, page.findViewById(R.id.imgPlayPause).getVisibility());
    }

    /** Each player listens for volume changes until it is released. */
    private long playerVolumeListeners() {
        // Counts the receivers registered on the application whose filter has the volume-changed
        // action.
        return shadowOf((android.app.Application) context).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction("android.media.VOLUME_CHANGED_ACTION")).count();
    }

    @Test
    public void closingTheScreenReleasesThePlayer() throws Exception {
        Utility.save_All_Video_List(context, feed());
        // Built by hand rather than with openMain, so the controller is kept for the pause, stop
        // and destroy steps.
        ActivityController<MainActivitnew> controller = Robolectric.buildActivity(MainActivitnew.class).setup();
        idle(500);
        // Exactly one player is expected alive with the screen open, and none once the activity is
        // destroyed.
        assertEquals(1, playerVolumeListeners());
        controller.pause().stop().destroy();
        assertEquals(0, playerVolumeListeners());
    }

    @Test
    public void theHeartTogglesTheVideoInTheFavourites() throws Exception {
        View root = content(openMain());
        // A first click adds office_prank, the first video, and fills the heart; a second removes
        // it, empties the list and the heart.
        shownPage(root).findViewById(R.id.imgFav).performClick();
        idle(500);
        assertEquals("Added To Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals("office_prank", Utility.get_Fav_List(context).get(0).getFile_title());
        assertEquals(R.drawable.favorite_pressed, imageOf(shownPage(root), R.id.imgFav));

        shownPage(root).findViewById(R.id.imgFav).performClick();
        idle(500);
        assertEquals("Removed From Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Utility.get_Fav_List(context).size());
        assertEquals(R.drawable.favorite_unpressed, imageOf(shownPage(root), R.id.imgFav));
    }

    @Test
    public void downloadAsksForStorageThenSavesTheVideoOnce() throws Exception {
        MainActivitnew activity = openMain();
        View root = content(activity);
        // Without storage permission the click asks for it through the activity instead of
        // downloading.
        shownPage(root).findViewById(R.id.imgDownload).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The system answers the host, which hands the answer to the fragment that asked.
        allowStorage();
        // Both results are granted, matching the two permissions allowStorage grants; the fragment
        // then only asks the user to press again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted,Now Press Again To Proceed", ShadowToast.getTextOfLatestToast());
        idle(500);
        shownPage(root).findViewById(R.id.imgDownload).performClick();
        // This click downloads; idleUntil waits, up to 400 rounds of idling, for the progress
        // dialog to close.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(idleUntil(() -> !progress.isShowing()));
        // The file is named from the title plus .mp4 and holds the text sampleMedia wrote for that
        // video.
        File saved = new File(Utility.dirPath, "office_prank.mp4");
        assertEquals("video office_prank", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("File downloaded, Go and check Download List ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shownPage(root).findViewById(R.id.imgDownload).getVisibility());

        idle(500);
        // Once the file exists, a further click only reports that it is already downloaded.
        shownPage(root).findViewById(R.id.imgDownload).performClick();
        assertEquals("This Video Already Downloaded, ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutAConnectionSaysSo() throws Exception {
        MainActivitnew activity = openMain();
        allowStorage();
        // A null active network makes the click stop at the connection check, with storage already
        // allowed.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shownPage(content(activity)).findViewById(R.id.imgDownload).performClick();
        assertEquals("No Inernet Connection Found", ShadowToast.getTextOfLatestToast());
        // Nothing was written, so the downloaded list is expected to be null.
        assertNull(Utility.getDownloaded_Video_list());
    }

    @Test
    public void shareDownloadsTheVideoFirstThenSharesTheFile() throws Exception {
        MainActivitnew activity = openMain();
        allowStorage();
        shownPage(content(activity)).findViewById(R.id.imgShare).performClick();
        // Share downloads the file first, so the test idles until an activity start, the chooser,
        // is recorded.
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(Utility.dirPath, "office_prank.mp4").exists());
        // sharedContent reads the file back through its content URI, as a receiving app would.
        assertEquals("video office_prank", sharedContent(chooser));
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theDownloadRefusesATitleThatLeavesTheDownloadFolder() throws Exception {
        ArrayList<VideoModel> feed = new ArrayList<>();
        // The title ../escape would place the saved file in dirPath's parent.
        feed.add(new VideoModel("../escape", video("cat_Comedy", "office_prank").getFile_name(), "", true));
        Utility.save_All_Video_List(context, feed);
        // Built by hand, since openMain would save feed() over this one-video list.
        MainActivitnew activity = org.robolectric.Robolectric.buildActivity(MainActivitnew.class).setup().get();
        idle(500);
        allowStorage();
        shownPage(content(activity)).findViewById(R.id.imgDownload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> !progress.isShowing()));

        // The download must end with the error toast and no escape.mp4 beside the MyVideo folder.
        assertEquals("Something When Wrong, Please Retry Again ", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(new File(Utility.dirPath).getParentFile(), "escape.mp4").exists());
    }
}
