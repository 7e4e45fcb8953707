/*
 * Shows video cards either for saved VideoModel entries, with a thumbnail from a "thumbs" folder,
 * or for local files whose own image and title come from the path. A tap on a thumbnail first
 * passes a throttle shared by all rows. It then either goes to the listener or opens a watch
 * screen with the row position as the "pos" extra, depending on type and on whether a listener was
 * given.
 */
package dravefen.indian.shortfunnyvideo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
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

import java.io.File;
import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;
import dravefen.indian.shortfunnyvideo.Watch_DownlaodedActivity;
import dravefen.indian.shortfunnyvideo.Watch_Favourite_VideoActivity;

/**
 * Type 1 binds VideoModel items from list, and every other type binds file paths from filePaths.
 * getItemCount uses the same split, so the constructor used must fill the array or list that type
 * selects.
 */
public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.UserViewHolder> {

    private Context context;
    private ArrayList<VideoModel> list;
    String[] filePaths;
    onDiscoverListener listener;
    /**
     * Besides choosing the source, 1 and 2 also choose what a tap does; other values open nothing.
     */
    int type = 0;
    private long mLastClickTime = 0;

    public DownloadedAdapter(Context context, ArrayList<VideoModel> list, int type, onDiscoverListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
    }

    public DownloadedAdapter(Context context, String[] filePaths, int type) {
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
        if (type == 1) {
            VideoModel model = list.get(position);
            String path = model.getFile_name();

            // The thumbnail path is derived as for the discover cards: "v/cat/a.mp4" gives
            // "v/cat/thumbs//a.webp". The path must contain a slash or substring throws.
            int pos = path.lastIndexOf("/");
            String sub_path1 = path.substring(0, pos);
            String sub_path2 = path.substring(pos, path.length());

            String file_name = sub_path1 + "/thumbs/" + sub_path2.replace(".mp4", ".webp");
            Glide.with(context)
                    .load(file_name)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(false)
                    .into(holder.thumbnail);

            holder.tvText.setText(model.getFile_title());
        } else {
            // Local files skip both Glide caches, so a file rewritten at the same path is read
            // again rather than shown from a cached copy.
            Glide.with(context)
                    .load(new File(filePaths[position]))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.thumbnail);
            // Strips the last extension: "clip.final.mp4" gives "clip.final".
            String filename = Utility.get_Title(filePaths[position]);
            holder.tvText.setText(filename);
        }

        // Even and odd positions get mirrored margins, 0,30,20,0 against 20,30,0,0.
        if (position % 2 == 0) {
            HelperResizer.setMargin(holder.card_view, 0, 30, 20, 0);
        } else {
            HelperResizer.setMargin(holder.card_view, 20, 30, 0, 0);
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time check is shared by every row, so any second tap within 500 ms of the
                // last accepted one is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Type 1 prefers the listener and opens the favourite watch screen only when no
                // listener was given; type 2 always opens the downloaded watch screen. In both
                // cases the screen receives the row position, not an id.
                if (type == 1) {
                    if (listener != null) {
                        listener.onClick_Item(position);
                    } else
                        context.startActivity(new Intent(context, Watch_Favourite_VideoActivity.class).putExtra("pos", position));
                } else if (type == 2) {
                    context.startActivity(new Intent(context, Watch_DownlaodedActivity.class).putExtra("pos", position));
                }

                // The view stays disabled for 150 ms after handling, inside the 500 ms window
                // already enforced above.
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
        if (type == 1) {
            return list.size();
        } else {
            return filePaths.length;
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout card_view, layBottom;
        public TextView tvText;
        public RoundedImageView thumbnail;

        /**
         * Views are found and sized once here, so rebinding a recycled holder does not resize
         * them.
         */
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
     * Receives the adapter position of a tapped type 1 thumbnail.
     */
    public interface onDiscoverListener {
        void onClick_Item(int pos);
    }
}
