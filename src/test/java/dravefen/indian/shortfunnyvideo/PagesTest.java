/*
 * Checks the Discover, Downloaded and Saved pages of MainActivitnew. Discover pairs a horizontal
 * row of categories with a grid of that category's videos. The row's highlighted item is tracked
 * in the static ImageAdapter.imagePos, and taps on an already shown category or while offline
 * leave grid and highlight unchanged. Downloaded and Saved read the download folder and the
 * favourites when shown, so the tests change those between showings and expect the grid to follow.
 */
package dravefen.indian.shortfunnyvideo;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import dravefen.indian.shortfunnyvideo.Adapter.ImageAdapter;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends AppTestBase {

    /** The texts of a grid's items, in order. */
    private static List<String> texts(RecyclerView grid) {
        // Only attached children are read, so an item that has not been laid out yet is not
        // counted.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvText)).getText().toString());
        }
        return texts;
    }

    /**
     * Highlighted means the pressed image (img1) is shown and the unpressed one (img2) is gone,
     * the pair that RulesTest checks on ImageAdapter's view holder.
     */
    private static boolean highlighted(RecyclerView row, int position) {
        return row.getChildAt(position).findViewById(R.id.img1).getVisibility() == View.VISIBLE
                && row.getChildAt(position).findViewById(R.id.img2).getVisibility() == View.GONE;
    }

    @Test
    public void discoverFetchesTheFirstCategoryThenTheTappedOne() throws Exception {
        saveCategories();
        MainActivitnew activity = openMain();
        activity.onClick_Item(1);
        View discover = fragment(activity, 1).getView();
        RecyclerView row = discover.findViewById(R.id.rv_Horizontal);
        RecyclerView grid = discover.findViewById(R.id.recycler_view);
        // Three saved categories give three items in the row.
        assertEquals(3, row.getAdapter().getItemCount());
        // Opening Discover fetches the first category by itself: cat_Animals, whose only video is
        // lazy_cat.
        assertTrue(idleUntil(() -> grid.getChildCount() == 1));
        assertEquals("lazy_cat", texts(grid).get(0));
        assertTrue(highlighted(row, 0));

        row.getChildAt(1).findViewById(R.id.lay).performClick();
        // Tapping the second category swaps the grid to cat_Comedy's two videos and moves the
        // highlight.
        assertTrue(idleUntil(() -> grid.getChildCount() == 2));
        assertEquals("[office_prank, talking_parrot]", texts(grid).toString());
        assertTrue(highlighted(row, 1) && !highlighted(row, 0));

        idle(600);
        row.getChildAt(1).findViewById(R.id.lay).performClick();
        // A second tap on the category already shown fetches nothing and toasts instead.
        assertEquals("List is set already", ShadowToast.getTextOfLatestToast());

        idle(600);
        // From here the device looks offline, so neither of the next taps may change the grid.
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row.getChildAt(2).findViewById(R.id.lay).performClick();
        idle(500);
        row.getChildAt(0).findViewById(R.id.lay).performClick();
        assertEquals("No Inernet Connection Found", ShadowToast.getTextOfLatestToast());
        assertEquals("[office_prank, talking_parrot]", texts(grid).toString());
        // imagePos is kept as a String, and it still points at the Comedy item after the failed
        // taps.
        assertEquals("1", ImageAdapter.imagePos);
        assertTrue(highlighted(row, 1));
    }

    @Test
    public void downloadedListsMyVideoNewestFirstEachTimeItIsShown() throws Exception {
        // The second argument orders the files: a higher value is newer, as the expected "[new,
        // old]" shows.
        downloaded("old.mp4", 10000);
        downloaded("new.mp4", 30000);
        MainActivitnew activity = openMain();
        activity.onClick_Item(3);
        idle(500);
        RecyclerView grid = fragment(activity, 3).getView().findViewById(R.id.rv_list);
        // Names are shown without ".mp4", newest first.
        assertEquals("[new, old]", texts(grid).toString());

        activity.onClick_Back();
        downloaded("newest.mp4", 50000);
        activity.onClick_Item(3);
        idle(500);
        // Returning to the page lists the folder again, so a file added while away appears first.
        assertEquals("[newest, new, old]", texts(grid).toString());
    }

    @Test
    public void aMyVideoThatCannotBeListedShowsNoDownloads() throws Exception {
        // A file where the folder should be: it exists, and listing it gives null.
        new File(Utility.dirPath).getParentFile().mkdirs();
        Files.write(new File(Utility.dirPath).toPath(), new byte[0]);
        MainActivitnew activity = openMain();
        activity.onClick_Item(3);
        idle(500);
        // When the folder cannot be listed, the page shows an empty grid instead of failing.
        assertEquals(0, ((RecyclerView) fragment(activity, 3).getView().findViewById(R.id.rv_list)).getChildCount());
    }

    @Test
    public void savedListsTheFavouritesAndReloadsOnReturn() throws Exception {
        // The favourite is feed().get(1), talking_parrot.
        Utility.add_To_Fav_List(context, feed().get(1));
        Utility.save_All_Video_List(context, feed());
        ActivityController<MainActivitnew> controller = Robolectric.buildActivity(MainActivitnew.class).setup();
        controller.get().onClick_Item(4);
        idle(500);
        RecyclerView grid = fragment(controller.get(), 4).getView().findViewById(R.id.rv_list);
        assertEquals("[talking_parrot]", texts(grid).toString());

        Utility.add_To_Fav_List(context, feed().get(2));
        // Pausing and resuming reloads the favourites, so the one added while the page was showing
        // appears after the first.
        controller.pause().resume();
        idle(500);
        assertEquals("[talking_parrot, street_dance]", texts(grid).toString());
    }
}
