/*
 * Holds one folder's ids, name, path and video list, plus an isLastOpen value set through its
 * setter.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One folder (bucket) of the media library with its videos.
 */
public class AlbumItem {
    public String bucket_id;
    public String foldername1;
    public String FolderPath1;
    public String id;
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<VideoItem> pathlist = new ArrayList<>();
    int isLastOpen;

    public String getFoldername1() {
        return foldername1;
    }

    public ArrayList<VideoItem> getPathlist() {
        return pathlist;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }
}
