/*
 * Callbacks for a click on an All_VideoAdapter item, passing the position, view holder and clicked
 * view, and for a finished download, passing the saved File.
 */
package dravefen.indian.shortfunnyvideo.Model;

import android.view.View;

import java.io.File;

import dravefen.indian.shortfunnyvideo.Adapter.All_VideoAdapter;

public interface RVClickListener {

    public void onItemClick(int position, All_VideoAdapter.UserViewHolder h, View v);

    public void onDownloadComplete(File file);
}
