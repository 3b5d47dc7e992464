package unnamed;

import java.io.Serializable;

/**
 * One video of the media library, as CodeGetFileList reads it. Serializable, so lists of it travel
 * in intent extras.
 */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    public String bucket_id;
    public String video_thumnail;
    public String video_id;
    public String size;
    public String mime_type;
    public String bucket_name;
    public String date;
    public int duration;
}
