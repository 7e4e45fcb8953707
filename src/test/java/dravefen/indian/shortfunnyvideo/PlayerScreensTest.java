/*
 * Opens the player from each grid that starts one (Discover, Saved and Downloaded) and checks
 * which list it plays, at which position and under which title. tapAndOpen waits for the item,
 * taps its thumbnail, takes the Intent the main screen started and builds that activity from it.
 * The player's content is then read back through AppTestBase's helpers.
 */
package dravefen.indian.shortfunnyvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import dravefen.indian.shortfunnyvideo.Utility.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerScreensTest extends AppTestBase {

    /** Taps a grid item and opens the player it starts, as the system would. */
    @SuppressWarnings("unchecked")
    private Activity tapAndOpen(MainActivitnew activity, RecyclerView grid, int item) throws Exception {
        // The grid fills asynchronously, so the item must exist before it can be tapped.
        assertTrue(idleUntil(() -> grid.getChildCount() > item));
        grid.getChildAt(item).findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class named in the Intent is loaded so the player is built exactly as it was asked
        // for.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(screen, intent).setup().get();
        // The player gets time to set up its content before it is inspected.
        idle(2000);
        return player;
    }

    private static View page(MainActivitnew activity, int position) {
        // Nothing runs the looper here, so callers wait for the page's grid themselves.
        activity.onClick_Item(position);
        return fragment(activity, position).getView();
    }

    @Test
    public void aDiscoverTapPlaysThatCategoryFromTheTappedVideo() throws Exception {
        saveCategories();
        MainActivitnew activity = openMain();
        View discover = page(activity, 1);
        RecyclerView grid = discover.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> grid.getChildCount() == 1));
        ((RecyclerView) discover.findViewById(R.id.rv_Horizontal)).getChildAt(2).findViewById(R.id.lay).performClick();
        assertTrue(idleUntil(() -> grid.getChildCount() == 3));
        // Item 1 of cat_Dance is street_dance.
        Activity player = tapAndOpen(activity, grid, 1);

        // The player's title names the tapped category.
        assertEquals("Dance Videos", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, shownPosition(content(player)));
        assertEquals(video("cat_Dance", "street_dance").getFile_name(), playingUri(content(player)));
    }

    @Test
    public void aSavedTapPlaysTheFavouritesFromThatOne() throws Exception {
        // The first three feed videos are saved as favourites, in feed order.
        for (int i = 0; i < 3; i++) {
            Utility.add_To_Fav_List(context, feed().get(i));
        }
        MainActivitnew activity = openMain();
        Activity player = tapAndOpen(activity, (RecyclerView) page(activity, 4).findViewById(R.id.rv_list), 2);

        // The Saved path sets an empty title.
        assertEquals("", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, shownPosition(content(player)));
        assertEquals(feed().get(2).getFile_name(), playingUri(content(player)));
    }

    @Test
    public void aDownloadedTapPlaysThatFileAndSharesIt() throws Exception {
        downloaded("first.mp4", 10000);
        File second = downloaded("second.mp4", 20000);
        downloaded("third.mp4", 30000);
        // Reading the download folder needs this permission in the player.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivitnew activity = openMain();
        // The Downloaded page lists newest first: its second item is second.mp4.
        Activity player = tapAndOpen(activity, (RecyclerView) page(activity, 3).findViewById(R.id.rv_list), 1);

        View page = shownPage(content(player));
        assertEquals(1, shownPosition(content(player)));
        assertEquals(second.getAbsolutePath(), playingUri(content(player)));
        assertEquals("second.mp4", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        // The favourite button is hidden for a downloaded file.
        assertEquals(View.GONE, page.findViewById(R.id.imgFav).getVisibility());

        page.findViewById(R.id.imgShare).performClick();
        // Sharing sends the file's name.
        assertEquals("second.mp4", sharedContent(shadowOf(player).getNextStartedActivity()));
        // Playing and sharing a download must not create a favourites list.
        assertNull(Utility.get_Fav_List(context));
    }
}
