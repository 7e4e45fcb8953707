package dravefen.indian.shortfunnyvideo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Frag.AllVideoFragment;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

/**
 * Plays the downloaded files, newest first as the Downloaded page lists them, from "pos".
 */
public class Watch_DownlaodedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        String[] files = Utility.getDownloaded_Video_list();
        ArrayList<VideoModel> list = new ArrayList<>();
        for (String file : files) {
            // Titled by the file name, as the download task names it, so share finds the file.
            list.add(new VideoModel(Utility.get_Title(file), file, "", true));
        }
        Watch_Favourite_VideoActivity.play(this, new AllVideoFragment().setList(list, files, getIntent().getIntExtra("pos", 0)));
    }
}
