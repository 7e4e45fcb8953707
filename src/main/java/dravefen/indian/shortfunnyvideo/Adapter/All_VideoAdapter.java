/*
 * Feeds a RecyclerView of video cards from one of two sources. One source is VideoModel entries,
 * whose thumbnail comes from a "mask" folder beside the video and whose favourite and download
 * icons follow Utility's lists. The other is an array of file paths, shown by file name with those
 * two icons hidden. The type given to the constructor picks the source in onBindViewHolder and
 * getItemCount, so the constructor used must fill the field that type reads. Taps on a row or its
 * buttons all go through bind to one RVClickListener, which receives the tapped view.
 */
package dravefen.indian.shortfunnyvideo.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ui.PlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.Model.RVClickListener;
import dravefen.indian.shortfunnyvideo.Model.VideoModel;
import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;
import dravefen.indian.shortfunnyvideo.Utility.Utility;

public class All_VideoAdapter extends RecyclerView.Adapter<All_VideoAdapter.UserViewHolder> {

    private Context context;
    private String[] list;
    ArrayList<VideoModel> videos;
    RVClickListener rvClickListener;
    /**
     * Type 1 selects the VideoModel source in getItemCount and type 2 selects the path array in
     * onBindViewHolder; both constructors overwrite this default.
     */
    int type = 1;
    private long mLastClickTime = 0;

    public All_VideoAdapter(Context context, ArrayList<VideoModel> videos, int frag_type, RVClickListener rvClickListener) {
        this.context = context;
        this.videos = videos;
        type = frag_type;
        this.rvClickListener = rvClickListener;
    }

    public All_VideoAdapter(Context context, String[] list, int frag_type, RVClickListener rvClickListener) {
        this.context = context;
        this.list = list;
        type = frag_type;
        this.rvClickListener = rvClickListener;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_all_video, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        // Listeners are reattached on every bind so they carry this position, replacing the ones
        // set when the holder last showed another row.
        holder.bind(position, holder, this.rvClickListener);

        // For path rows the favourite and download buttons are hidden and the label is the bare
        // file name, e.g. "/x/clip.mp4" gives "clip.mp4".
        if (type == 2) {
            holder.imgFav.setVisibility(View.GONE);
            holder.imgDownload.setVisibility(View.GONE);
            holder.tvName.setText(new File(list[position]).getName());

            Glide.with(context)
                    .load(new File(list[position]))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(false)
                    .into(holder.imgProfile);
        } else {

            VideoModel model = videos.get(position);
            holder.tvName.setText(model.getFile_title());

            // The favourite list is fetched twice, once for the null check and once for the
            // lookup; a null list counts as not favourite.
            if (Utility.get_Fav_List(context) != null && Utility.check_Fav_List(Utility.get_Fav_List(context), model)) {

                holder.imgFav.setImageResource(R.drawable.favorite_pressed);
            } else {
                holder.imgFav.setImageResource(R.drawable.favorite_unpressed);
            }

            // The download button shows only while check_In_Download_List gives null or an empty
            // string; any other result hides it.
            String check = Utility.check_In_Download_List(model);
            if (check == null || TextUtils.isEmpty(check)) {

                holder.imgDownload.setVisibility(View.VISIBLE);
            } else {
                holder.imgDownload.setVisibility(View.GONE);
            }
            // Builds the thumbnail path from the video path: "v/cat/a.mp4" splits at its last
            // slash into "v/cat" and "/a.mp4", giving "v/cat/mask//a.webp". The replace acts on
            // every ".mp4" in the tail. The path must contain a slash, since lastIndexOf returns
            // -1 otherwise and substring(0, -1) throws.
            String path = model.getFile_name();

            int pos = path.lastIndexOf("/");
            String sub_path1 = path.substring(0, pos);
            String sub_path2 = path.substring(pos, path.length());

            String file_name = sub_path1 + "/mask/" + sub_path2.replace(".mp4", ".webp");
            Glide.with(context)
                    .load(file_name)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(false)
                    .into(holder.imgProfile);
        }
    }

    @Override
    public void onViewRecycled(@NonNull UserViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        // Only type 1 counts videos; every other type counts the path array.
        if (type == 1) {
            return videos.size();
        } else {
            return list.length;
        }
    }

    /**
     * Looks up the row's views once and sizes them through HelperResizer at creation, so rebinding
     * a recycled holder does not resize them again.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout card_view, layBottom;
        public TextView tvName;
        ImageView imgFav, imgDownload, imgMusic, imgShare, imgPlayPause, imgDisc;
        CircleImageView imgProfile;
        PlayerView playerview;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            card_view = itemView.findViewById(R.id.lay_live);

            playerview = itemView.findViewById(R.id.playerview);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            imgFav = itemView.findViewById(R.id.imgFav);
            imgDisc = itemView.findViewById(R.id.imgDisc);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgShare = itemView.findViewById(R.id.imgShare);
            imgMusic = itemView.findViewById(R.id.imgMusic);
            tvName = itemView.findViewById(R.id.tvName);
            imgPlayPause = itemView.findViewById(R.id.imgPlayPause);
            tvName.setSelected(true);

            HelperResizer.getheightandwidth(context);

            HelperResizer.setSize(imgDownload, 125, 108, true);
            HelperResizer.setSize(imgFav, 125, 108, true);
            HelperResizer.setSize(imgShare, 125, 108, true);
            HelperResizer.setSize(imgProfile, 143, 143, true);
            HelperResizer.setSize(imgMusic, 49, 52, true);
            HelperResizer.setSize(imgPlayPause, 90, 90, true);

        }

        /**
         * Routes taps on the row and on four of its buttons to the same listener, which tells them
         * apart by the view argument. The position passed is the one captured at bind time.
         */
        void bind(final int position, UserViewHolder holder, final RVClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position, holder, v);
                }
            });

            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position, holder, v);
                }
            });

            imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position, holder, v);
                }
            });

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position, holder, v);
                }
            });

            imgPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position, holder, v);
                }
            });
        }
    }
}
