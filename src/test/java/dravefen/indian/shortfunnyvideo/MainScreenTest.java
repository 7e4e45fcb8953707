package dravefen.indian.shortfunnyvideo;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenOpensOnAllVideosAndEachPagesBackButtonReturnsThere() throws Exception {
        MainActivitnew activity = openMain();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        String[] titles = {"Settings", "Discover", null, "Downloaded", "Saved"};
        for (int page : new int[]{0, 1, 3, 4}) {
            activity.onClick_Item(page);
            idle(1000);
            View shown = fragment(activity, page).getView();
            assertEquals(titles[page], ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
            shown.findViewById(R.id.btnBack).performClick();
            idle(1000);
            assertEquals(2, pager.getCurrentItem());
        }
    }

    @Test
    public void backOpensTheExitScreenWhereNoReturns() throws Exception {
        MainActivitnew activity = openMain();
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(LastFinalActivity.class.getName(), exit.getComponent().getClassName());

        LastFinalActivity last = Robolectric.buildActivity(LastFinalActivity.class, exit).setup().get();
        // The more-apps service can't be reached: the grid stays hidden, the buttons work.
        assertTrue(idleUntil(() -> last.findViewById(R.id.rrad).getVisibility() != View.VISIBLE));
        last.findViewById(R.id.btn_cancel).performClick();
        assertTrue(last.isFinishing());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void yesOnTheExitScreenClosesTheApp() throws Exception {
        LastFinalActivity last = Robolectric.buildActivity(LastFinalActivity.class).setup().get();
        last.findViewById(R.id.btn_ok).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void moreAppsShowTheirTitleAndOpenTheirStorePage() throws Exception {
        LastFinalActivity last = Robolectric.buildActivity(LastFinalActivity.class).setup().get();
        assertTrue(idleUntil(() -> last.findViewById(R.id.rrad).getVisibility() != View.VISIBLE));
        SplashActivity.packArr2 = new ArrayList<>(Arrays.asList("com.example.game_Space Run.png"));
        GridView grid = last.findViewById(R.id.gridView);
        View row = new ICAdapter(last).getView(0, null, grid);

        assertEquals("Space Run", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=com.example.game", shadowOf(last).getNextStartedActivity().getDataString());
    }
}
