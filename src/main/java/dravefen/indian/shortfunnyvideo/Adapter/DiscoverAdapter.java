/*
 * Shows VideoModel entries as cards, each with a thumbnail taken from a "thumbs" folder next to
 * its video and the title below. A tap on a thumbnail is reported by position to an
 * onDiscoverListener, throttled by a time check shared by all rows. Rows come only from the list
 * field. The path-array constructor leaves that list and the listener null, so getItemCount then
 * reports no rows and nothing is bound.
 */
package dravefen.indian.shortfunnyvideo.Adapter;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.UserViewHolder> {

    private Context context;
    private ArrayList<VideoModel> list;
    String[] filePaths;
    onDiscoverListener listener;
    int type = 0;
    private long mLastClickTime = 0;

    public DiscoverAdapter(Context context, ArrayList<VideoModel> list, int type, onDiscoverListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
    }

    public DiscoverAdapter(Context context, String[] filePaths, int type) {
        this.context = context;
        this.filePaths = filePaths;
        this.type = type;
        listener = null;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_downloaded, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {

        HelperResizer.getheightandwidth(context);

        VideoModel model = list.get(position);
        String path = model.getFile_name();

        // Same split as for the mask thumbnails but into "thumbs": "v/cat/a.mp4" gives
        // "v/cat/thumbs//a.webp". A path without a slash makes substring throw.
        int pos = path.lastIndexOf("/");
        String sub_path1 = path.substring(0, pos);
        String sub_path2 = path.substring(pos, path.length());

        String file_name = sub_path1 + "/thumbs/" + sub_path2.replace(".mp4", ".webp");
        Log.d("msg", file_name);

        Glide.with(context)
                .load(file_name)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .into(holder.thumbnail);

        holder.tvText.setText(model.getFile_title());
        // Even and odd positions get mirrored margins, 0,30,20,0 against 20,30,0,0, so the 20
        // moves from the third value to the first between neighbouring rows.
        if (position % 2 == 0) {
            HelperResizer.setMargin(holder.card_view, 0, 30, 20, 0);
        } else {
            HelperResizer.setMargin(holder.card_view, 20, 30, 0, 0);
        }
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLastClickTime belongs to the adapter, so a tap on any thumbnail within 500 ms
                // of the last accepted tap is dropped, e.g. taps at 1000 ms and 1300 ms let only
                // the first through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                listener.onClick_Item(position);

                // The view is also disabled for 150 ms after the callback, a span the 500 ms check
                // already covers.
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);

                    }
                }, 150);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as left by the path-array constructor, counts as zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout card_view, layBottom;
        public TextView tvText;
        public RoundedImageView thumbnail;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            card_view = itemView.findViewById(R.id.lay_live);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            layBottom = itemView.findViewById(R.id.layBottom);
            tvText = itemView.findViewById(R.id.tvText);

            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(card_view, 478, 678, true);
            HelperResizer.setSize(layBottom, 465, 98, true);

        }
    }

    /**
     * Receives the adapter position of the tapped thumbnail.
     */
    public interface onDiscoverListener {
        void onClick_Item(int pos);
    }
}
