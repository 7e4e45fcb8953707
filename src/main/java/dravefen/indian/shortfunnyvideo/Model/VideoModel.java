/*
 * Holds one video entry: a title, the file name or path it came from, a size string and a boolean
 * flag. Utility matches favourites and downloads by the title alone. The fields are
 * package-private, and Gson serialises them when Utility saves lists to preferences.
 */
package dravefen.indian.shortfunnyvideo.Model;

public class VideoModel {

    String file_title, file_name, file_size;
    boolean value;


    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public VideoModel(String file_title, String file_name, String file_size, boolean value) {
        this.file_title = file_title;
        this.file_name = file_name;
        this.file_size = file_size;
        this.value = value;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }
}
