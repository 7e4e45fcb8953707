/*
 * Static helpers shared across the app. One tests connectivity by requiring an active Wi-Fi or
 * mobile network and then a successful ping. Others keep the discover position, token, video
 * lists, category lists and favourites as Gson JSON in one private SharedPreferences file. The
 * file title is the common key: it decides favourite membership and links an entry parsed by
 * getVideoList to a file found by getDownloaded_Video_list through check_In_Download_List. Every
 * save commits synchronously, and every list getter returns null until its key has been saved.
 */
package dravefen.indian.shortfunnyvideo.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import dravefen.indian.shortfunnyvideo.Model.VideoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    public static String base_url = "http://videos.example/getmagicalvideostatus.php";
    // The host that checkNet pings
    public static String ping_host = "google.com";
    // The ad-id service that SplashActivity.GetIDS asks for <package>.json
    public static String ads_id_url = "https://ads-config.example/AdsID/";
    // The exit screen's more-apps service: its list (getappads.php) and icons (AdsIcon/)
    public static String ads_url = "http://ads.example/";
    /**
     * Evaluated once when the class loads; getDownloaded_Video_list builds the same folder path on
     * its own, so the two must be kept in step.
     */
    public static String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyVideo";
    public static boolean callDiscover = false;

    public Utility() {
    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile and the ping succeeds; no
     * network, or any other network type, gives false without pinging.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean ret = false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                ret = Utility.checkNet();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                ret = Utility.checkNet();
            }
        }
        return ret;
    }

    // Checks real reachability by pinging ping_host once
    private static boolean checkNet() {
        boolean ret = false;
        try {
            // waitFor blocks the calling thread until ping exits; exit code 0 means a reply came
            // back, and any exception leaves the result false.
            int val = Runtime.getRuntime().exec("ping -c 1 " + ping_host).waitFor();
            ret = val == 0;
        } catch (Exception e) {
        }
        return ret;
    }


    public static void save_Discover_Pos(Context context, int position) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("discover_Pos", position);
        prefsEditor.commit();
    }

    public static int get_Discover_Pos(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        // Defaults to 0 when no position has been saved.
        return mPrefs.getInt("discover_Pos", 0);
    }

    public static void save_All_Video_List(Context context, ArrayList<VideoModel> md) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        // The whole list becomes one JSON string, which get_All_Video_List reads back with a
        // TypeToken; a null list is stored as the text null.
        String json = gson.toJson(md);
        prefsEditor.putString("all_video_list", json);
        prefsEditor.commit();
    }

    public static void save_Token(Context context, String md) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString("token", md);
        prefsEditor.commit();
    }

    public static String get_Token(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        // Empty string when no token has been saved.
        return mPrefs.getString("token", "");
    }

    public static ArrayList<VideoModel> get_All_Video_List(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        String json = mPrefs.getString("all_video_list", "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson can rebuild
        // VideoModel objects rather than plain maps.
        java.lang.reflect.Type type = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        // Gson returns null for the empty default, so callers get null before any list has been
        // saved.
        return new Gson().fromJson(json, type);
    }

    public static void save_Discover_Category_List(Context context, ArrayList<String> md) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(md);
        prefsEditor.putString("discover_Category_list", json);
        prefsEditor.commit();
    }

    public static ArrayList<String> get_Discover_Category_List(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        String json = mPrefs.getString("discover_Category_list", "");
        java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static void save_Discover_Category_List_Images(Context context, ArrayList<String> md) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(md);
        prefsEditor.putString("discover_Category_list_Images", json);
        prefsEditor.commit();
    }

    public static ArrayList<String> get_Discover_Category_List_Images(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        String json = mPrefs.getString("discover_Category_list_Images", "");
        java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    // Toggles the video in the favourites; returns true if it was added
    public static boolean add_To_Fav_List(Context context, VideoModel md) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // The stored list is read fresh on each call, so the toggle acts on what was last
        // committed; a null list counts as holding nothing.
        ArrayList<VideoModel> arrf = get_Fav_List(context);
        if (!check_Fav_List(arrf, md)) {
            if (arrf == null)
                arrf = new ArrayList<>();

            // Example: with saved titles a and b, toggling c appends it and returns true, while
            // toggling b removes it and returns false.
            arrf.add(md);
            Gson gson = new Gson();
            String json = gson.toJson(arrf);
            prefsEditor.putString("fav_list", json);
            prefsEditor.commit();
            return true;
        } else {
            // Only the first entry with the same title is removed, matching how check_Fav_List
            // decides membership.
            for (int i = 0; i < arrf.size(); i++) {
                if (arrf.get(i).getFile_title().equals(md.getFile_title())) {
                    arrf.remove(i);
                    break;
                }
            }
            Gson gson = new Gson();
            if (arrf == null)
                prefsEditor.putString("fav_list", "");
            else {
                String json = gson.toJson(arrf);
                prefsEditor.putString("fav_list", json);
            }
            prefsEditor.commit();
        }
        return false;
    }

    // Returns the downloaded file paths, newest first
    public static String[] getDownloaded_Video_list() {
        String path = Environment.getExternalStorageDirectory()
                + "/MyVideo";
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles returns null when the folder is missing or cannot be read, hence both checks.
        if (directory.exists() && files != null) {
            // Sorts oldest first by modification time; below KitKat every pair compares equal, and
            // the stable sort keeps the listing order.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
                    }
                    return 0;
                }
            });
            String[] imagePaths = new String[files.length];
            // Reading the sorted array backwards gives newest first: modification times 100, 300,
            // 200 sort to 100, 200, 300 and come out as the files of 300, 200, 100.
            for (int i = 0; i < files.length; i++) {
                imagePaths[i] = files[files.length - i - 1].getAbsolutePath();
            }
            return imagePaths;
        }
        // Null rather than an empty array when the folder does not exist or cannot be listed.
        return null;
    }

    /**
     * Returns the absolute path of the first downloaded file whose name without extension equals
     * the video's title, or null if none matches or the folder cannot be listed; because the
     * listing is newest first, the newest of several matching files wins.
     */
    public static String check_In_Download_List(VideoModel md) {
        String[] vd = getDownloaded_Video_list();
        if (vd != null && vd.length != 0) {
            for (int i = 0; i < vd.length; i++) {
                String fl = get_Title(vd[i]);
                if (fl.equals(md.getFile_title()))
                    return vd[i];
            }
        }
        return null;
    }

    // A file's name without its folder and last extension: "/x/clip.final.mp4" gives "clip.final",
    // and a name without a dot stays whole
    public static String get_Title(String path) {
        String name = new File(path).getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name;
    }

    /**
     * Membership is by title only, so two entries with the same title but different file names
     * count as the same video; a null list holds nothing.
     */
    public static boolean check_Fav_List(ArrayList<VideoModel> arrf, VideoModel md) {
        if (arrf == null)
            return false;
        for (VideoModel f : arrf) {
            if (f.getFile_title().equals(md.getFile_title())) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<VideoModel> get_Fav_List(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("2131624057", Context.MODE_PRIVATE);
        // Defaults to null, and Gson returns null for null input, so the result is null until
        // something has been favourited; after every favourite is removed it is an empty list
        // instead.
        String json = mPrefs.getString("fav_list", null);
        java.lang.reflect.Type type = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        return new Gson().fromJson(json, type);

    }

    /**
     * Parses a reply shaped as data, then posts, then a file_name on each post; each model's title
     * is the file name without folder or last extension, so "clips/funny.mp4" gives "funny", with
     * an empty size and the flag true.
     */
    public static ArrayList<VideoModel> getVideoList(String data) {
        ArrayList<VideoModel> listD = new ArrayList<>();
        // A JSON error stops parsing and returns the entries built so far, which is an empty list
        // when the outer structure is wrong.
        try {
            JSONObject jo = new JSONObject(data);
            JSONObject jsonObject = jo.getJSONObject("data");
            if (jsonObject != null) {
                listD.clear();
                JSONArray ja = jsonObject.getJSONArray("posts");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonObject2 = ja.getJSONObject(i);
                    String file_name = jsonObject2.getString("file_name");
                    String fl = file_name.substring(file_name.lastIndexOf("/") + 1, file_name.lastIndexOf("."));
                    listD.add(new VideoModel(fl, file_name, "", true));
                }
            }
        } catch (JSONException ignored) {
        }
        return listD;
    }
}
