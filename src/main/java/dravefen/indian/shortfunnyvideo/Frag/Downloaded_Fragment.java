package dravefen.indian.shortfunnyvideo.Frag;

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

import dravefen.indian.shortfunnyvideo.Adapter.DownloadedAdapter;
import dravefen.indian.shortfunnyvideo.Model.MyFragmentListner;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

/**
 * Lists the downloaded files newest first, as Utility.getDownloaded_Video_list gives them, in a
 * two-column grid. The folder is rescanned every time the page becomes visible.
 */
public class Downloaded_Fragment extends Fragment {
    ImageView imgBack;
    LinearLayout actionBar;
    private TextView tv_title;
    RecyclerView rv_list;
    private DownloadedAdapter adapter;
    MyFragmentListner listner;
    private String[] list;

    public Downloaded_Fragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloaded, container, false);
        UI(v);
        resize();
        listner = (MyFragmentListner) getContext();
        initData();
        return v;
    }

    private void initData() {
        adapter = null;
        // Null when the directory does not exist or cannot be listed: then nothing is rebuilt and
        // the grid keeps its current adapter.
        list = Utility.getDownloaded_Video_list();
        if (list != null) {
            if (!(list.length == 0)) {
                adapter = new DownloadedAdapter(getContext(), list, 2);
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
        if (isVisibleToUser && rv_list != null) {
            // Rescans each time the page is shown, so new downloads appear without recreating the
            // fragment. Before its view exists, onCreateView does the first scan.
            initData();
        }
    }

    private void UI(View v) {
        imgBack = v.findViewById(R.id.btnBack);
        actionBar = v.findViewById(R.id.actionBar);
        tv_title = v.findViewById(R.id.tv_title);
        rv_list = v.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        tv_title.setText("Downloaded");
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


    }

    private void resize() {
        HelperResizer.getheightandwidth(getContext());
        HelperResizer.setSize(imgBack, 90, 90, true);
        HelperResizer.setHeight(1080);
        HelperResizer.setHeight(getContext(), actionBar, 140);

    }
}
