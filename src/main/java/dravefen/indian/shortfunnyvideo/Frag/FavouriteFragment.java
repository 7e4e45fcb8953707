/*
 * Shows the saved videos from Utility.get_Fav_List in a two-column grid, reusing the downloaded
 * layout and DownloadedAdapter built with 1 and a tap listener. The list is read again and a new
 * adapter is built whenever the view is created, on each onResume, and each time the page becomes
 * visible after its view exists. Because of this, favourites added or removed elsewhere show up on
 * return. Tapping an item opens Watch_Favourite_VideoActivity with only the tapped position.
 */
package dravefen.indian.shortfunnyvideo.Frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Adapter.DownloadedAdapter;
import dravefen.indian.shortfunnyvideo.Model.MyFragmentListner;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;
import dravefen.indian.shortfunnyvideo.Watch_Favourite_VideoActivity;

public class FavouriteFragment extends Fragment {
    ImageView imgBack;
    LinearLayout actionBar;
    private TextView tv_title;
    RecyclerView rv_list;
    private DownloadedAdapter adapter;
    MyFragmentListner listner;
    private ArrayList<VideoModel> list;

    public FavouriteFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloaded, container, false);
        UI(v);
        resize();
        initData();

        return v;
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so the grid always
     * matches the stored favourites at the moment of the call.
     */
    private void initData() {
        adapter = null;
        if (list != null) {
            if (!(list.size() == 0)) {
                list = null;
            }
        }

        // Read from storage on every call. On first display, onCreateView and onResume both run
        // this, so it is read twice.
        list = Utility.get_Fav_List(getContext());

        // A null result leaves the grid as it was; an empty list clears it.
        if (list != null) {
            if (!(list.size() == 0)) {
                adapter = new DownloadedAdapter(getContext(), list, 1, new DownloadedAdapter.onDiscoverListener() {
                    @Override
                    public void onClick_Item(int position) {
                        // Only "pos" is sent, with no "list" or "call" extra as the Discover grid
                        // sends.
                        startActivity(new Intent(getContext(), Watch_Favourite_VideoActivity.class)
                                .putExtra("pos", position));
                    }

                });
                rv_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                rv_list.setAdapter(null);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before its view exists, onCreateView does the first load.
        if (isVisibleToUser && rv_list != null) {
            // Brings the grid up to date when the user pages back to this tab, which may not
            // trigger onResume.
            initData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        // Reloads before super.onResume, so a return from the player shows any favourite the user
        // removed or added there.
        initData();
        super.onResume();
    }

    private void UI(View v) {
        imgBack = v.findViewById(R.id.btnBack);
        actionBar = v.findViewById(R.id.actionBar);
        tv_title = v.findViewById(R.id.tv_title);
        rv_list = v.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        tv_title.setText("Saved");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onClick_Back();
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 150);
            }
        });
        // The host Activity must implement MyFragmentListner, or this cast throws. It is set after
        // the click listener is registered but before any tap can reach it.
        listner = (MyFragmentListner) getContext();

    }

    /**
     * Sizes the back button and the action bar height through HelperResizer, using the same values
     * as the other two fragments.
     */
    private void resize() {
        HelperResizer.getheightandwidth(getContext());
        HelperResizer.setSize(imgBack, 90, 90, true);
        HelperResizer.setHeight(1080);
        HelperResizer.setHeight(getContext(), actionBar, 140);

    }
}
