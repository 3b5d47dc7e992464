/*
 * Exercises the CodeGetFileList service against a media library held in memory, through the same
 * intent and Messenger a caller uses. row() inserts image or video rows into the provider that
 * setUp registers. start() launches the service with an action and gathers the objects the service
 * replies with under what = 21. albums() turns an album reply into short strings.
 * CursorKeepingLibrary records every cursor the service opens, so the test can also check that
 * each one was closed.
 */
package com.melritia.videoplayer.Codeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;
import unnamed.AlbumItem;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class CodeGetFileListTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Set again in setUp before each test, so cursors only holds the queries of the current test.
     */
    private CursorKeepingLibrary library;

    /** The media library, keeping each cursor it hands out. */
    public static class CursorKeepingLibrary extends MediaStoreProvider {
        /**
         * Filled in query order and never cleared; the album test requires each of these to be
         * closed once the service has answered.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Rows come from the real provider; the subclass only keeps the result.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void setUp() {
        // MediaStore URIs use the authority "media", so queries the service makes for IMAGES and
        // VIDEOS reach this instance.
        library = Robolectric.setupContentProvider(CursorKeepingLibrary.class, "media");
    }

    @Test
    public void photoHandsBackEveryImageNewestFirstAndOtherActionsNothing() {
        // Dates 1000, 3000 and 2000 are expected back as 3000, 2000, 1000, with both buckets
        // merged into one list sent as a single message.
        row(IMAGES, "/p/old.jpg", "1", 1000);
        row(IMAGES, "/p/new.jpg", "1", 3000);
        row(IMAGES, "/q/mid.jpg", "2", 2000);
        assertEquals(Arrays.asList(Arrays.asList("/p/new.jpg", "/q/mid.jpg", "/p/old.jpg")), start("photo"));
        // A null action and an unknown one must each send no message with what = 21.
        assertEquals(0, start(null).size() + start("other").size());
    }

    @Test
    public void albumAndToolsListEachBucketWithItsVideosByTitle() {
        // The images in bucket 1 must not appear in the album lists, which hold videos only.
        row(IMAGES, "/c/a.jpg", "1", 0);
        row(IMAGES, "/c/b.jpg", "1", 0);
        row(VIDEOS, "/c/B.mp4", "1", 0);
        row(VIDEOS, "/c/a.mp4", "1", 0);
        row(VIDEOS, "/m/c.mp4", "2", 0);
        // "a.mp4" before "B.mp4" shows the titles are sorted without regard to case, because in
        // plain byte order 'B' sorts before 'a'. "album" gives only bucket 1, while "tools" gives
        // both buckets.
        assertEquals(Arrays.asList("1: a.mp4 B.mp4"), albums(start("album")));
        assertEquals(Arrays.asList("1: a.mp4 B.mp4", "2: c.mp4"), albums(start("tools")));
        for (Cursor cursor : library.cursors) {
            assertTrue(cursor.isClosed());
        }
        // Created without startCommand, so the cover methods are called directly rather than
        // through a message.
        CodeGetFileList service = Robolectric.buildService(CodeGetFileList.class).create().get();
        assertEquals(Arrays.asList("/c/a.jpg", "/c/b.jpg"), service.getCameraCover("1"));
        // Unlike the album list, this keeps "/c/B.mp4" ahead of "/c/a.mp4"; every date here is 0.
        assertEquals(Arrays.asList("/c/B.mp4", "/c/a.mp4"), service.getCameraVideoCover("1"));
    }

    private void row(Uri table, String path, String bucket, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.BUCKET_ID, bucket);
        // Drops the first three characters, so "/c/B.mp4" is named "B.mp4"; paths must therefore
        // use one-letter folders.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(3));
        values.put(MediaStore.MediaColumns.SIZE, 1);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        library.insert(table, values);
    }

    /** Starts the service as a caller does; returns what it handed back with what = 21. */
    private static List<Object> start(String action) {
        List<Object> received = new ArrayList<>();
        // The callback adds obj only when what is 21, so any other message from the service is
        // ignored.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> msg.what == 21 && received.add(msg.obj));
        Intent intent = new Intent().putExtra("messenger", new Messenger(handler)).putExtra("action", action);
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(CodeGetFileList.class, intent).create().startCommand(0, 1);
        // Replies are posted to the main looper; without idle() the handler has not yet run and
        // received stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @SuppressWarnings("unchecked")
    private static List<String> albums(List<Object> received) {
        List<String> rows = new ArrayList<>();
        // Only the first reply is read, cast to a list of albums.
        for (AlbumItem album : (List<AlbumItem>) received.get(0)) {
            String row = album.bucket_id + ":";
            for (VideoItem video : album.pathlist) {
                row += " " + video.title;
            }
            rows.add(row);
        }
        return rows;
    }
}
