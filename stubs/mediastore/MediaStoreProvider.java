// Stand-in for the device's media library (the MediaStore provider, authority "media"): in-memory
// SQLite tables for video media, image media and video thumbnails, filled by scan(File) or insert.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves an in-memory copy of the media library: query, insert, update and delete map the URI's
 * kind to one table, and a trailing row id becomes an _id condition joined with the caller's
 * selection. scan walks a directory tree and sends each recognised file through insert.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String VIDEO_TABLE = "video";
    private static final String IMAGES_TABLE = "images";
    private static final String THUMBNAILS_TABLE = "video_thumbnails";

    private static final Map<String, String> VIDEO_TYPES = new HashMap<>();
    private static final Map<String, String> IMAGE_TYPES = new HashMap<>();

    static {
        VIDEO_TYPES.put("mp4", "video/mp4");
        VIDEO_TYPES.put("m4v", "video/x-m4v");
        VIDEO_TYPES.put("mkv", "video/x-matroska");
        VIDEO_TYPES.put("3gp", "video/3gpp");
        VIDEO_TYPES.put("webm", "video/webm");
        VIDEO_TYPES.put("avi", "video/x-msvideo");
        VIDEO_TYPES.put("mov", "video/quicktime");
        IMAGE_TYPES.put("jpg", "image/jpeg");
        IMAGE_TYPES.put("jpeg", "image/jpeg");
        IMAGE_TYPES.put("png", "image/png");
        IMAGE_TYPES.put("gif", "image/gif");
        IMAGE_TYPES.put("webp", "image/webp");
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The null name makes the database in-memory, so every row is lost when the provider's
        // process ends, unlike the device library, which keeps its rows.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // These tables hold far fewer columns than the device library, so a projection or
                // selection naming any other column makes SQLite reject the query.
                db.execSQL("CREATE TABLE " + VIDEO_TABLE + " ("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MediaStore.Video.Media.DATA + " TEXT, "
                        + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                        + MediaStore.Video.Media.BUCKET_ID + " TEXT, "
                        + MediaStore.Video.Media.SIZE + " INTEGER, "
                        + MediaStore.Video.Media.DATE_TAKEN + " INTEGER, "
                        + MediaStore.Video.Media.RESOLUTION + " TEXT, "
                        + MediaStore.Video.Media.HEIGHT + " INTEGER, "
                        + MediaStore.Video.Media.TITLE + " TEXT, "
                        + MediaStore.Video.Media.DURATION + " INTEGER, "
                        + MediaStore.Video.Media.MIME_TYPE + " TEXT, "
                        + MediaStore.Video.Media.DISPLAY_NAME + " TEXT)");
                db.execSQL("CREATE TABLE " + IMAGES_TABLE + " ("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MediaStore.Images.Media.DATA + " TEXT, "
                        + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                        + MediaStore.Images.Media.BUCKET_ID + " TEXT, "
                        + MediaStore.Images.Media.SIZE + " INTEGER, "
                        + MediaStore.Images.Media.DATE_TAKEN + " INTEGER, "
                        + MediaStore.Images.Media.HEIGHT + " INTEGER, "
                        + MediaStore.Images.Media.TITLE + " TEXT, "
                        + MediaStore.Images.Media.MIME_TYPE + " TEXT, "
                        + MediaStore.Images.Media.DISPLAY_NAME + " TEXT)");
                db.execSQL("CREATE TABLE " + THUMBNAILS_TABLE + " ("
                        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MediaStore.Video.Thumbnails.DATA + " TEXT, "
                        + MediaStore.Video.Thumbnails.VIDEO_ID + " INTEGER, "
                        + MediaStore.Video.Thumbnails.KIND + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Table for content://media/<volume>/video/media, .../images/media or .../video/thumbnails,
     * optionally followed by a row id.
     */
    private static String tableFor(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 3 || segments.size() == 4) {
            String kind = segments.get(1) + "/" + segments.get(2);
            if (kind.equals("video/media")) {
                return VIDEO_TABLE;
            } else if (kind.equals("images/media")) {
                return IMAGES_TABLE;
            } else if (kind.equals("video/thumbnails")) {
                return THUMBNAILS_TABLE;
            }
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /** The row id at the end of the URI, or null when the URI names the whole table. */
    private static String rowIdOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 ? segments.get(3) : null;
    }

    private static String withRowId(Uri uri, String selection) {
        String rowId = rowIdOf(uri);
        if (rowId == null) {
            return selection;
        }
        String byId = BaseColumns._ID + " = " + Long.parseLong(rowId);
        if (TextUtils.isEmpty(selection)) {
            return byId;
        }
        return byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table = tableFor(uri);
        return helper.getReadableDatabase().query(table, projection, withRowId(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike the Android media provider, which reports a MIME type for the
        // URIs it serves.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableFor(uri);
        // No change notification follows an insert, update or delete here, so content observers on
        // these URIs are never told, unlike the Android media provider.
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id == -1) {
            return null;
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableFor(uri);
        return helper.getWritableDatabase().delete(table, withRowId(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableFor(uri);
        return helper.getWritableDatabase().update(table, values, withRowId(uri, selection),
                selectionArgs);
    }

    /**
     * Adds every video and image file under root, recursively, one bucket per directory. Duration,
     * resolution and height are left null.
     */
    public void scan(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                continue;
            }
            String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            Uri table;
            String mimeType;
            if (VIDEO_TYPES.containsKey(extension)) {
                table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                mimeType = VIDEO_TYPES.get(extension);
            } else if (IMAGE_TYPES.containsKey(extension)) {
                table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                mimeType = IMAGE_TYPES.get(extension);
            } else {
                continue;
            }
            File parent = file.getAbsoluteFile().getParentFile();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.BUCKET_ID,
                    String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.TITLE, name.substring(0, dot));
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            insert(table, values);
        }
    }
}
