package dravefen.indian.shortfunnyvideo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import dravefen.indian.shortfunnyvideo.Adapter.PagerAdapter;
import dravefen.indian.shortfunnyvideo.Model.MyFragmentListner;

/**
 * The main screen: PagerAdapter's five pages, swiped between, opening on the all-videos page.
 */
public class MainActivitnew extends AppCompatActivity implements MyFragmentListner {
    private static final int ALL_VIDEOS = 2;
    ViewPager viewPager;
    PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        adapter = new PagerAdapter(getSupportFragmentManager(), this);
        // Every page keeps its view, its player and its fetched list while the others are shown.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(ALL_VIDEOS);
    }

    @Override
    public void onClick_Back() {
        viewPager.setCurrentItem(ALL_VIDEOS);
    }

    @Override
    public void onClick_Item(int pos) {
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LastFinalActivity.class));
    }
}
