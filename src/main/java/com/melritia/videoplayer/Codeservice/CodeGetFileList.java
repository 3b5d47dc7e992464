/*
 * Runs one MediaStore scan per start request and hands the result back to the caller through a
 * Messenger. onStartCommand reads the "action" and "messenger" extras, keeps the Messenger in the
 * messenger field, and dispatches: "photo" lists every image path, "tools" groups videos into
 * albums by bucket id, and "album" groups images into albums the same way. Each album is filled
 * through getVideoData, which asks getThumbnailPathForLocalFile for every video's thumbnail, so an
 * album scan runs one bucket query per album and one thumbnail query per video. Scan results go
 * out as a Message with what = 21, while the static helpers and the two cover methods return their
 * lists directly.
 */
package com.melritia.videoplayer.Codeservice;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import unnamed.AlbumItem;
import unnamed.VideoItem;

/**
 * Binding is not offered, since onBind returns null, so callers reach this service only through a
 * start intent carrying the "action" and "messenger" extras.
 */
public class CodeGetFileList extends Service {
    /**
     * The caller's Messenger, given in the intent beside "action": the scan's what = 21 message goes
     * back through it.
     */
    Messenger messenger;


    /**
     * Returns the file path of the micro thumbnail for the video with this _ID. It returns null
     * when the thumbnail table has no row for it, and "0" when anything in the lookup throws, so
     * callers get three kinds of answer.
     */
    public static String getThumbnailPathForLocalFile(Context mContext, long fileId) {
        Cursor thumbnailsCursor = null;
        String COLUMN_DATA = MediaStore.Video.Thumbnails.DATA;
        String[] projection = {MediaStore.Video.Thumbnails.DATA};
        ContentResolver crThumb = mContext.getContentResolver();
        String thumbnailPath = null;
        // getThumbnail blocks until the media store has a micro thumbnail for this video, creating
        // one if needed, so the query below has a row to find.
        MediaStore.Video.Thumbnails.getThumbnail(crThumb, fileId, MediaStore.Video.Thumbnails.MICRO_KIND, null);

        try {
            // The id is a long, so joining it into the selection yields a plain number such as
            // video_id = 42.
            thumbnailsCursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, "video_id = " + fileId, null, null);

            // Only the first matching row is read.
            if (thumbnailsCursor.moveToFirst()) {
                thumbnailPath = thumbnailsCursor.getString(thumbnailsCursor.getColumnIndex(COLUMN_DATA));
            } else {
                thumbnailsCursor.close();
            }

            thumbnailsCursor.close();

            return thumbnailPath;
        } catch (Throwable throwable) {
            if (thumbnailsCursor != null) {
                thumbnailsCursor.close();
            }
        }
        // Reached only after a Throwable, because the try block returns on every other path.
        return "0";
    }

    /**
     * Returns one VideoItem per video in the bucket, or an empty list when the bucket has none.
     * Each row costs one extra thumbnail query.
     */
    public static ArrayList<VideoItem> getVideoData(Context context, String bucketId) {
        ArrayList<VideoItem> paths = new ArrayList<>();
        // DISPLAY_NAME is a shared media column, so the Images constant names the same column that
        // is later read through the Video constant.
        String[] proj = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME,
        };

        // Rows come back oldest first by DATE_TAKEN, but the title sort at the end replaces that
        // order.
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, "bucket_id = ?",
                        new String[]{bucketId}, "datetaken ASC");

        if (cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                String names = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                // _ID is read as text and parsed back to a long for the thumbnail lookup, so each
                // row waits on one more query, plus thumbnail creation if the store has none yet.
                String video_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String size_ = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                String thumpath = getThumbnailPathForLocalFile(context, Long.parseLong(video_id));
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                Log.e("TAG", "getVideoData:>>> " + bucketId);
                Log.e("size", size_);

                VideoItem videoItem = new VideoItem();
                videoItem.path = path;
                // title holds DISPLAY_NAME, the file name with its extension, not the TITLE
                // column, and stringTitle sorts on this value.
                videoItem.title = names;
                videoItem.duration = duration;
                // The argument is stored as the bucket id, and it equals the row's own bucket
                // because the query filters on it.
                videoItem.bucket_id = bucketId;
                videoItem.video_thumnail = thumpath;
                videoItem.video_id = video_id;
                videoItem.size = size_;
                videoItem.mime_type = mime_type;
                videoItem.bucket_name = bucket_name;
                // DATE_TAKEN is in milliseconds since the epoch. It is shown as a short month name
                // and day of month in the device locale, and the year is dropped.
                videoItem.date = DateFormat.format("MMM dd", new Date(date)).toString();
                paths.add(videoItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Sorts case-insensitively on the file name, so "b.mp4" comes after "A.mp4". A null title
        // would throw here.
        Collections.sort(paths, stringTitle);
        return paths;
    }

    /**
     * Collects the file path of every image, newest first by DATE_TAKEN, and sends the list to the
     * caller as what = 21. The catch block is empty, so if any step throws the caller gets no
     * reply at all.
     */
    public void GetAllPhotos() {
        try {
            final String[] columns = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATA};
            final String orderBy = "datetaken DESC";
            Cursor imagecursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, orderBy);
            ArrayList<String> image_urls = new ArrayList<String>();
            if (imagecursor.moveToFirst()) {

                final int bucketColumn = imagecursor.getColumnIndex(
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                imagecursor.getColumnIndex(
                        MediaStore.Images.Media.DATE_TAKEN);
                final int column_index_data = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    imagecursor.getString(bucketColumn);
                    final String datapath = imagecursor.getString(column_index_data);
                    image_urls.add(datapath);

                } while (imagecursor.moveToNext());

                Message msgObj = new Message();
                msgObj.what = 21;
                msgObj.obj = image_urls;
                // Sent only inside the moveToFirst branch, so an empty list is never sent and a
                // device with no images gets no reply.
                messenger.send(msgObj);
            }
            imagecursor.close();
        } catch (Exception e) {
        }
    }


    /**
     * Returns the directory that holds the file, so "/a/b/c.jpg" gives "/a/b". A relative path is
     * first resolved against the working directory, and a path with no parent gives null.
     */
    public String GetParentPath(String path) {
        File obj = new File(path);
        return obj.getAbsoluteFile().getParent();
    }

    /**
     * Groups images into albums by bucket id and sends the list as what = 21. The first row seen
     * for a bucket supplies its name, folder path and id, and later rows from the same bucket are
     * skipped. Each album's pathlist is filled by getVideoData using that bucket id.
     */
    public void GetPhotoAlbumLis() {
        Cursor cursor = null;
        try {
            String[] columns;

            final String id = MediaStore.Images.Media._ID;
            final String thumbData = MediaStore.Images.Media.DATA;
            final String bucketId = MediaStore.Images.Media.BUCKET_ID;
            final String bucket_name = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;

            columns = new String[]{id, bucketId, bucket_name, thumbData};
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

            ArrayList<AlbumItem> albums = new ArrayList<>();
            ArrayList<String> albumList_ = new ArrayList<>();

            Log.e("array size", albumList_.size() + "===" + cursor.getCount());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AlbumItem albumItem = new AlbumItem();
                    albumItem.bucket_id = cursor.getString(cursor.getColumnIndex(bucketId));
                    // albumList_ holds the bucket ids already added, so this check keeps one album
                    // per bucket. contains scans the list linearly, so each check costs more as
                    // albums accumulate.
                    if (!albumList_.contains(albumItem.bucket_id)) {
                        albumItem.foldername1 = cursor.getString(cursor.getColumnIndex(bucket_name));
                        int column_index = cursor.getColumnIndexOrThrow(thumbData);
                        String parentPath = cursor.getString(column_index);
                        String pathoffolder = GetParentPath(parentPath);
                        albumItem.FolderPath1 = pathoffolder;
                        albumItem.id = cursor.getString(cursor.getColumnIndex(id));
                        albumItem.pathlist = getVideoData(getApplicationContext(), "" + albumItem.bucket_id);
                        albums.add(albumItem);
                        albumList_.add(albumItem.bucket_id);
                    }
                }
                // The cursor is closed here on success and in the catch block on failure.
                cursor.close();
                Message msgObj = new Message();
                msgObj.what = 21;
                msgObj.obj = albums;
                messenger.send(msgObj);
            }
            Log.e("array size code_folder", albums.size() + "");
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Does the same grouping as GetPhotoAlbumLis but over the video table, so every album here has
     * at least one video for getVideoData to list. After any exception the cursor is closed and no
     * message is sent.
     */
    public void GetVideoAlbumLis() {
        Cursor cursor = null;
        try {
            String[] columns;

            final String id = MediaStore.Video.Media._ID;
            final String thumbData = MediaStore.Video.Media.DATA;
            final String bucketId = MediaStore.Video.Media.BUCKET_ID;
            final String bucket_name = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;

            columns = new String[]{id, bucketId, bucket_name, thumbData};
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

            ArrayList<AlbumItem> albums = new ArrayList<>();
            ArrayList<String> albumList_ = new ArrayList<>();
            Log.e("array size", albumList_.size() + "===" + cursor.getCount());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AlbumItem albumItem = new AlbumItem();
                    albumItem.bucket_id = cursor.getString(cursor.getColumnIndex(bucketId));
                    if (!albumList_.contains(albumItem.bucket_id)) {
                        albumItem.foldername1 = cursor.getString(cursor.getColumnIndex(bucket_name));
                        int column_index = cursor.getColumnIndexOrThrow(thumbData);
                        String parentPath = cursor.getString(column_index);
                        String pathoffolder = GetParentPath(parentPath);
                        albumItem.FolderPath1 = pathoffolder;
                        albumItem.id = cursor.getString(cursor.getColumnIndex(id));
                        albumItem.pathlist = getVideoData(getApplicationContext(), "" + albumItem.bucket_id);
                        albums.add(albumItem);
                        albumList_.add(albumItem.bucket_id);
                    }
                }
                cursor.close();
                Message msgObj = new Message();
                msgObj.what = 21;
                msgObj.obj = albums;
                // Unlike GetAllPhotos, this sends even when no bucket was found, so the caller
                // then receives an empty album list.
                messenger.send(msgObj);
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shared static comparator that orders VideoItems by title, ignoring case. getVideoData sorts
     * its result with it.
     */
    public static Comparator<VideoItem> stringTitle = new Comparator<VideoItem>() {
        @Override
        public int compare(VideoItem o1, VideoItem o2) {
            return o1.title.compareToIgnoreCase(o2.title);
        }
    };

    /**
     * Returns the path of every image in the bucket in the provider's own order, because no sort
     * order is passed. An empty bucket gives an empty list.
     */
    public ArrayList<String> getCameraCover(String bucketID) {
        ArrayList<String> coverList = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketID}, null
        );

        if (cursor.moveToFirst()) {
            String data;
            String folder;
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do {
                data = cursor.getString(dataColumn);

                folder = cursor.getString(bucketColumn);
                Log.e("data", data + "==" + folder);
                coverList.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return coverList;
    }

    /**
     * Video counterpart of getCameraCover. The Images BUCKET_ID and DATA constants name the same
     * bucket_id and _data columns as their Video twins, so the filter and the column lookup work
     * on the video rows.
     */
    public ArrayList<String> getCameraVideoCover(String bucketID) {
        ArrayList<String> coverList = new ArrayList<>();

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucketID}, null
        );

        if (cursor.moveToFirst()) {
            String data;
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            do {
                data = cursor.getString(dataColumn);
                coverList.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return coverList;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The chosen scan runs synchronously inside this call, on the main thread that delivers start
     * commands, and finishes before the method returns.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        try {
            action = intent.getStringExtra("action");
            // The Messenger is kept in the field so the scan methods can reply, and a later start
            // request replaces it.
            messenger = intent.getParcelableExtra("messenger");
        } catch (Exception e) {
        }
        try {
            // Matching ignores case, so "Photo" also works. An unknown action matches no branch
            // and does nothing. A null action makes equalsIgnoreCase throw, and the empty catch
            // swallows that.
            if (action.equalsIgnoreCase("photo")) {
                GetAllPhotos();
            } else if (action.equalsIgnoreCase("tools"))
                GetVideoAlbumLis();
            else if (action.equalsIgnoreCase("album"))
                GetPhotoAlbumLis();

        } catch (Exception e) {
        }
        // Returns the base Service's default start mode, and the service is not stopped here.
        return super.onStartCommand(intent, flags, startId);
    }

}
