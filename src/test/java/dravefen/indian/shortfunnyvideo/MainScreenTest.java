/*
 * Checks MainActivitnew's paged main screen and the exit screen, LastFinalActivity, that Back
 * opens from it. The paging test switches with onClick_Item and expects each page's back button to
 * return to the middle page. The exit-screen tests reach LastFinalActivity through AppLauncher.
 * They then check its two buttons, the grid of more apps filled from VideoServer's getappads
 * reply, and the banner placed in r2 when a full launch has gone first.
 */
package dravefen.indian.shortfunnyvideo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.startapp.sdk.ads.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenOpensOnAllVideosAndEachPagesBackButtonReturnsThere() throws Exception {
        MainActivitnew activity = openMain();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // There are five pages, and the main screen opens on index 2, the middle one.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        // These titles are indexed by page position; index 2 is null because the loop skips the
        // page the screen starts on.
        String[] titles = {"Settings", "Discover", null, "Downloaded", "Saved"};
        for (int page : new int[]{0, 1, 3, 4}) {
            activity.onClick_Item(page);
            // The page switch must settle before the fragment's view is read.
            idle(1000);
            View shown = fragment(activity, page).getView();
            assertEquals(titles[page], ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
            shown.findViewById(R.id.btnBack).performClick();
            idle(1000);
            assertEquals(2, pager.getCurrentItem());
        }
    }

    /** Back on the main screen opens the exit screen, which asks the more-apps service. */
    private static LastFinalActivity exitScreen(MainActivitnew activity) throws Exception {
        // 20000 bounds how long AppLauncher waits for the exit screen.
        LastFinalActivity last = AppLauncher.openExitScreen(activity, 20000);
        assertEquals(LastFinalActivity.class.getName(), last.getIntent().getComponent().getClassName());
        // A set adapter shows that the screen got as far as building its more-apps grid.
        assertTrue(((GridView) last.findViewById(R.id.gridView)).getAdapter() != null);
        return last;
    }

    @Test
    public void backOpensTheExitScreenWhereNoReturns() throws Exception {
        MainActivitnew activity = openMain();
        LastFinalActivity last = exitScreen(activity);
        last.findViewById(R.id.btn_cancel).performClick();
        assertTrue(last.isFinishing());
        // Cancel finishes only the exit screen, and the main screen stays open beneath it.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void yesOnTheExitScreenClosesTheApp() throws Exception {
        // Built directly with no intent, the exit screen's OK button must still close it on its
        // own.
        LastFinalActivity last = Robolectric.buildActivity(LastFinalActivity.class).setup().get();
        last.findViewById(R.id.btn_ok).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void moreAppsShowThoseNotInstalledWithTheirTitleAndStorePage() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.chessclub";
        // Registering the package with the shadow PackageManager makes it look installed, so the
        // expected map has no entry for it.
        shadowOf(context.getPackageManager()).installPackage(installed);
        LastFinalActivity last = exitScreen(openMain());
        assertEquals(View.VISIBLE, last.findViewById(R.id.rrad).getVisibility());

        GridView grid = last.findViewById(R.id.gridView);
        Map<String, String> storePages = new HashMap<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so every
            // row's button is tapped once.
            View row = grid.getAdapter().getView(i, null, grid);
            row.findViewById(R.id.btn_install).performClick();
            // Each install tap starts an activity whose data string is the store page; it is keyed
            // here by the row's shown title.
            storePages.put(((TextView) row.findViewById(R.id.title)).getText().toString(), shadowOf(last).getNextStartedActivity().getDataString());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Space Run", "market://details?id=com.example.spacerun");
        expected.put("Quick Notes", "market://details?id=com.example.quicknotes");
        // Titles and store pages come from AdsIcon file names of the form <app
        // package>_<Title>.<ext>; two rows remain once the installed chess club is left out.
        assertEquals(expected, storePages);
    }

    @Test
    public void theExitScreenHoldsStartAppsBannerWhenTheAdIdReplyAsksForIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppLauncher.answerPermissions(splash, true);
        // A full launch goes first, so the intent handed to the main screen carries what the ad-id
        // reply set.
        Intent main = AppLauncher.runUntilNextActivity(splash, 20000);
        RelativeLayout r2 = exitScreen(Robolectric.buildActivity(MainActivitnew.class, main).setup().get()).findViewById(R.id.r2);
        // The banner is expected as r2's last child.
        assertTrue(r2.getChildAt(r2.getChildCount() - 1) instanceof Banner);
    }
}
