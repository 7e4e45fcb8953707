package dravefen.indian.shortfunnyvideo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Frag.AllVideoFragment;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

/**
 * Plays the "list" extra (a category's videos, as Gson JSON), or else the saved favourites, from
 * "pos", the way the all-videos page plays the feed. "call", when given, is the title.
 */
public class Watch_Favourite_VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("call"));
        String json = getIntent().getStringExtra("list");
        ArrayList<VideoModel> list = json == null ? Utility.get_Fav_List(this)
                : new Gson().<ArrayList<VideoModel>>fromJson(json, new TypeToken<ArrayList<VideoModel>>() {
        }.getType());
        play(this, new AllVideoFragment().setList(list, null, getIntent().getIntExtra("pos", 0)));
    }

    static void play(AppCompatActivity activity, AllVideoFragment fragment) {
        // Outside the pager no visibility hint comes: the page is on screen, so its player starts.
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
