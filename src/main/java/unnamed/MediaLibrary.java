package unnamed;

import java.util.ArrayList;

/**
 * The folder list the main screen shows. The player's "lastplay" and "group_file_selected" types
 * index into it.
 */
public class MediaLibrary {
    public static ArrayList<AlbumItem> groups = new ArrayList<>();
    public static boolean searchable1;
}
