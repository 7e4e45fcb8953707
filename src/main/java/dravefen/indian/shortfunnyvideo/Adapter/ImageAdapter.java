/*
 * Shows a list of images where at most one row appears selected. Each row loads a pressed image
 * from a "press" folder beside its path and the plain image itself, then shows only one of them.
 * The selected index is the static string imagePos, shared by every instance and read as an
 * integer, with the first row chosen when it is null or empty. Tapping a different row hands its
 * position and holder to the listener, while tapping the selected one only shows a toast. This
 * class never writes imagePos itself.
 */
package dravefen.indian.shortfunnyvideo.Adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import dravefen.indian.shortfunnyvideo.R;
import dravefen.indian.shortfunnyvideo.Utility.HelperResizer;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.UserViewHolder> {
    /**
     * Holds the selected index as text; a non-numeric value makes Integer.parseInt throw in both
     * bind and click.
     */
    public static String imagePos;
    onDiscoverListener listener;
    private Context context;
    private ArrayList<String> list;
    private long mLastClickTime = 0;

    public ImageAdapter(Context context, ArrayList<String> list, onDiscoverListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate( R.layout.list_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        HelperResizer.getheightandwidth(this.context);
        String path = this.list.get(position);
        // Inserts "/press/" after the last slash: "img/a.png" gives "img//press/a.png", and a path
        // with no slash gives "/press/a.png", since lastIndexOf's -1 plus 1 is 0.
        String pathPress = path.substring(0, path.lastIndexOf("/") + 1) + "/press/" + path.substring(path.lastIndexOf("/") + 1, path.length());
        Glide.with(this.context).load(pathPress).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false).into(holder.img1_press);
        Glide.with(this.context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(false).into(holder.img2_unpress);

        // Both images start hidden, then the branch below shows exactly one, so a recycled holder
        // never keeps the previous row's choice.
        holder.img1_press.setVisibility(View.GONE);
        holder.img2_unpress.setVisibility(View.GONE);

        if (imagePos == null || TextUtils.isEmpty(imagePos)) {
            if (position == 0) {
                holder.img1_press.setVisibility(View.VISIBLE);
                holder.img2_unpress.setVisibility(View.GONE);
            } else {
                holder.img1_press.setVisibility(View.GONE);
                holder.img2_unpress.setVisibility(View.VISIBLE);
            }
        } else {
            if (Integer.parseInt(imagePos) == position) {
                holder.img1_press.setVisibility(View.VISIBLE);
                holder.img2_unpress.setVisibility(View.GONE);
            } else {
                holder.img1_press.setVisibility(View.GONE);
                holder.img2_unpress.setVisibility(View.VISIBLE);
            }
        }

        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 500 ms window is measured from the last accepted tap on any row of this
                // adapter.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // with no saved selection the first item counts as selected
                int selected = (imagePos == null || TextUtils.isEmpty(imagePos)) ? 0 : Integer.parseInt(imagePos);
                if (selected == position) {
                    Toast.makeText(ImageAdapter.this.context, "List is set already", Toast.LENGTH_SHORT).show();
                } else {
                    // Nothing here changes imagePos or refreshes rows, so the highlight stays put
                    // until imagePos is changed and the rows are rebound.
                    ImageAdapter.this.listener.onClick_Item(position, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (this.list != null) {
            return this.list.size();
        }
        return 0;
    }

    /**
     * Views are looked up and sized once at creation, so rebinding does not resize them.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout lay;
        public ImageView img1_press;
        public ImageView img2_unpress;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            img1_press = itemView.findViewById(R.id.img1);
            img2_unpress = itemView.findViewById(R.id.img2);
            lay = itemView.findViewById(R.id.lay);

            HelperResizer.getheightandwidth(ImageAdapter.this.context);

            HelperResizer.setSize(img1_press, 209, 169, true);
            HelperResizer.setSize(img2_unpress, 209, 169, true);
            HelperResizer.setSize(lay, 209, 169, true);
        }
    }

    /**
     * Gets the tapped position and its holder, whose two image fields are public, so the receiver
     * can swap which image shows.
     */
    public interface onDiscoverListener {
        void onClick_Item(int pos, UserViewHolder holder);
    }
}
