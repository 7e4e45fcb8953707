/*
 * Fills each grid cell with a promoted app taken from the static list SplashActivity.packArr2,
 * which it reads live on every call, so changes to that list show up after notifyDataSetChanged.
 * For each row, getView loads the icon from a URL built from Utility.ads_url and the entry, shows
 * a title cut from the entry, and sets a randomly picked frame bitmap in the second image view.
 * Tapping the row or its button opens the store page of the entry's package.
 */
package dravefen.indian.shortfunnyvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Random;

import dravefen.indian.shortfunnyvideo.Utility.Utility;

public class ICAdapter extends BaseAdapter {

    /**
     * Must be an Activity and not a plain Context, because the click handlers call
     * startActivityForResult on it.
     */
    Activity context;
    int width = 0;

    public ICAdapter(Activity context) {
        this.context = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth/3;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        ImageView imageView,img;
        TextView tvTitle;
        LinearLayout ll_row;
        Button btndownload;
    }

    @Override
    public int getCount() {
        return SplashActivity.packArr2.size();
    }

    @Override
    public Object getItem(int position) {
        return SplashActivity.packArr2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Pick one of the frame drawables frm0..frm2 at random
        Random rand = new Random();
        int  n = rand.nextInt(3);


        String mDrawableName = "frm"+n;
        String PACKAGE_NAME = context.getPackageName();
        // getIdentifier resolves the drawable by its name at run time. The bitmap is decoded on
        // every getView call, whether or not the row is recycled.
        int resID = context.getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + mDrawableName , null, null);
        Bitmap bMap = BitmapFactory.decodeResource(context.getResources(), resID);



        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = vi.inflate(R.layout.row_adicon, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.icon);
            holder.img = convertView.findViewById(R.id.img);

            holder.tvTitle = convertView.findViewById(R.id.title);
            holder.btndownload = convertView.findViewById(R.id.btn_install);
            holder.ll_row = convertView.findViewById(R.id.ll_row);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // The server path is ads_url + "AdsIcon/" + the exitscreen_ads_icon string + "/" + the
            // whole entry, file extension included.
            String url = Utility.ads_url + "AdsIcon/" +context.getResources().getString(R.string.exitscreen_ads_icon)+"/"+SplashActivity.packArr2.get(position);
            final Animation animationzoom = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.iianimation);

            Glide.with(context).load(url).into(holder.imageView);
            holder.imageView.startAnimation(animationzoom);


            // Entries look like "<package>_<title>.<ext>"; show the title part, which may hold "_" too
            holder.tvTitle.setSelected(true);
            // For "com.example.app_Funny_Game.png", the first "_" and the last "." give
            // "Funny_Game". An entry with no "." makes lastIndexOf return -1, so substring throws;
            // the catch then leaves a recycled row's old title in place, while the frame bitmap
            // below is still set.
            holder.tvTitle.setText(SplashActivity.packArr2.get(position).substring(SplashActivity.packArr2.get(position).indexOf("_") + 1, SplashActivity.packArr2.get(position).lastIndexOf(".")));
        }catch (Exception e){}
        holder.img.setImageBitmap(bMap);

        holder.btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // split("_")[0] keeps only the text before the first underscore, e.g.
                    // "com.example.app", as the package id. Failures such as
                    // ActivityNotFoundException, when no app handles market URIs, are swallowed.
                    i.setData(Uri.parse("market://details?id=" + SplashActivity.packArr2.get(position).split("_")[0]));
                    context.startActivityForResult(i,159);
                }catch (Exception e){}
            }
        });

        // Tapping anywhere on the row does the same as the install button.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse("market://details?id=" + SplashActivity.packArr2.get(position).split("_")[0]));
                    context.startActivityForResult(i,159);
                }catch (Exception e){}
            }
        });

        return convertView;
    }
}
