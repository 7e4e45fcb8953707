/*
 * Checks single rules of Utility, ImageAdapter and HelperResizer directly, without going through a
 * screen. It covers how favourites are matched and toggled, how downloads are ordered and found,
 * and which category item is highlighted for a given imagePos. It also checks that every layout
 * file inflates and how HelperResizer scales sizes from a 1080 design measure to the screen width.
 */
package dravefen.indian.shortfunnyvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dravefen.indian.shortfunnyvideo.Adapter.ImageAdapter;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    @Test
    public void favouritesToggleByTitleAlone() {
        VideoModel clip = new VideoModel("clip", "http://a/clip.mp4", "", true);
        VideoModel sameTitle = new VideoModel("clip", "http://b/other/clip.mp4", "", true);
        // Adding a title that is not yet a favourite returns true.
        assertTrue(Utility.add_To_Fav_List(context, clip));
        assertTrue(Utility.check_Fav_List(Utility.get_Fav_List(context), sameTitle));
        // A second add with the same title removes the favourite and returns false, even though
        // the URL differs.
        assertFalse(Utility.add_To_Fav_List(context, sameTitle));
        // The list is left empty, not null, once its last favourite is removed.
        assertEquals(0, Utility.get_Fav_List(context).size());
        assertFalse(Utility.check_Fav_List(null, clip));
    }

    @Test
    public void downloadsListNewestFirstAndAreFoundByTitle() throws Exception {
        // Before anything is downloaded the list is null, not empty.
        assertNull(Utility.getDownloaded_Video_list());
        File a = downloaded("a.mp4", 10000);
        File c = downloaded("c.mp4", 30000);
        File b = downloaded("b.mp4", 20000);
        // The second argument of downloaded orders the files, so c (30000), b (20000), a (10000)
        // come back as absolute paths.
        assertArrayEquals(new String[]{c.getAbsolutePath(), b.getAbsolutePath(), a.getAbsolutePath()}, Utility.getDownloaded_Video_list());

        // The title "b" matches b.mp4 in the download folder, and the file's absolute path is
        // returned.
        assertEquals(b.getAbsolutePath(), Utility.check_In_Download_List(new VideoModel("b", "http://h/v/b.mp4", "", true)));
        assertNull(Utility.check_In_Download_List(new VideoModel("d", "http://h/v/d.mp4", "", true)));
    }

    @Test
    public void theCategoryRowHighlightsImagePos() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://h/m/a.png", "http://h/m/b.png", "http://h/m/c.png"));
        RecyclerView row = new RecyclerView(context);
        row.setLayoutManager(new LinearLayoutManager(context));
        ImageAdapter adapter = new ImageAdapter(context, images, null);
        // A null imagePos highlights item 0, and "2" highlights item 2.
        for (String imagePos : new String[]{null, "2"}) {
            ImageAdapter.imagePos = imagePos;
            int selected = imagePos == null ? 0 : 2;
            for (int i = 0; i < images.size(); i++) {
                // A fresh holder is made for every position, so no state left from the previous
                // bind can hide a wrong visibility.
                ImageAdapter.UserViewHolder holder = adapter.createViewHolder(row, 0);
                adapter.bindViewHolder(holder, i);
                assertEquals(i == selected ? View.VISIBLE : View.GONE, holder.img1_press.getVisibility());
                assertEquals(i == selected ? View.GONE : View.VISIBLE, holder.img2_unpress.getVisibility());
            }
        }
    }

    @Test
    public void everyLayoutInflates() {
        // The relative path is resolved from the working directory the tests run in.
        File[] layouts = new File("src/main/res/layout").listFiles();
        // Requiring at least 13 files makes a wrong or empty folder fail here rather than pass
        // with no checks.
        assertTrue(layouts.length >= 13);
        for (File layout : layouts) {
            String name = layout.getName().replace(".xml", "");
            // An unknown name gives 0, and inflating id 0 would throw, so each file must be a
            // packaged layout.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            assertNotNull(name, LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }
    }

    @Test
    public void sizesScaleFromTheDesignWidthToTheScreen() {
        FrameLayout parent = new FrameLayout(context);
        View view = new View(context);
        parent.addView(view, new FrameLayout.LayoutParams(1, 1));
        HelperResizer.getheightandwidth(context);
        // Sizes are scaled as value * screen / 1080: on a 480-pixel-wide screen, 540 and 270
        // become 240 and 120, and a margin of 108 becomes 48.
        HelperResizer.setHeight(1080);
        int screen = context.getResources().getDisplayMetrics().widthPixels;

        HelperResizer.setSize(view, 540, 270, true);
        assertEquals(screen / 2, view.getLayoutParams().width);
        assertEquals(screen / 4, view.getLayoutParams().height);
        HelperResizer.setMargin(view, 108, 0, 0, 0);
        assertEquals(screen / 10, ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin);
    }
}
