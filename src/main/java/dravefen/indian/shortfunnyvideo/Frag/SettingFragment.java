/*
 * Builds a page from the downloaded-list layout, retitled Settings, whose back button calls the
 * host activity through MyFragmentListner; HelperResizer scales its button and bar from design
 * pixels to the screen.
 */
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

import dravefen.indian.shortfunnyvideo.Model.MyFragmentListner;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;

/**
 * The settings page: the pages' action bar, its back button returning to the host's main page.
 */
public class SettingFragment extends Fragment {
    ImageView imgBack;
    LinearLayout actionBar;
    private TextView tv_title;
    MyFragmentListner listner;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloaded, container, false);
        imgBack = v.findViewById(R.id.btnBack);
        actionBar = v.findViewById(R.id.actionBar);
        tv_title = v.findViewById(R.id.tv_title);
        tv_title.setText("Settings");
        // The host must implement MyFragmentListner or this cast throws; MainActivitnew does, and
        // its onClick_Back returns the pager to page 2.
        listner = (MyFragmentListner) getContext();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onClick_Back();
            }
        });
        HelperResizer.getheightandwidth(getContext());
        HelperResizer.setSize(imgBack, 90, 90, true);
        // The design width is static and shared by every caller, so it is set to 1080 before the
        // bar's height is scaled: on a 720-pixel-wide screen, 140 becomes 140 * 720 / 1080 = 93.
        HelperResizer.setHeight(1080);
        HelperResizer.setHeight(getContext(), actionBar, 140);
        return v;
    }
}
