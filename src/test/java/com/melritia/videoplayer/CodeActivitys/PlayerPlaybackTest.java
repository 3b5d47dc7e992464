/*
 * Drives CodeVideoPlayActivity under Robolectric through folder playback, resume points, chosen
 * items, streams, files handed over by other apps and error cases, checking what the static
 * mediaPlayer1 plays, the title shown and the settings saved. Each test builds players with open
 * or start. open stops the player's own tick scheduler right after create so the tests send ticks
 * themselves. start then reports the surface as created so playback begins. Because mediaPlayer1
 * is static, assertPlaying always checks the most recently started player. AppSettings values
 * survive from one start to the next within a test, which the resume tests rely on.
 */
package com.melritia.videoplayer.CodeActivitys;

import static com.melritia.videoplayer.CodeActivitys.CodeVideoPlayActivity.mediaPlayer1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritia.videoplayer.EqualizerHostFix;
import com.melritia.videoplayer.PlayerHost;
import com.melritia.videoplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import mediastore.MediaStoreProvider;
import unnamed.AlbumItem;
import unnamed.AppSettings;
import unnamed.MediaLibrary;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerHostFix.class)
public class PlayerPlaybackTest {
    /**
     * The Robolectric application, used as the context for reading and writing AppSettings in the
     * assertions and setup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MediaLibrary.groups is a static list; without clearing it, groups added by secondGroupHolds
     * would leak into later tests and shift the indexes it relies on.
     */
    @After
    public void clearGroups() {
        MediaLibrary.groups.clear();
    }

    @Test
    public void playsTheFolderMovesThroughItAndClosesPastItsEnds() {
        // Three 10 s videos, named "Video i" at "/v/i.mp4" as the assertions show, with playback
        // starting at index 1.
        ArrayList<VideoItem> videos = PlayerHost.folder(3, 10_000);
        CodeVideoPlayActivity player = start(PlayerHost.folderIntent(videos, 1));
        assertPlaying(player, "Video 1", "/v/1.mp4");

        // The same button toggles both the player state and its icon, so each click checks both.
        ImageView playPause = player.findViewById(R.id.start);
        playPause.performClick();
        assertFalse(mediaPlayer1.isPlaying());
        assertEquals(R.drawable.code_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(mediaPlayer1.isPlaying());
        assertEquals(R.drawable.code_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.next_layout).performClick();
        assertPlaying(player, "Video 2", "/v/2.mp4");
        // Two previous clicks from index 2 step through 1 down to 0, one per click.
        player.findViewById(R.id.previous_layout).performClick();
        player.findViewById(R.id.previous_layout).performClick();
        assertPlaying(player, "Video 0", "/v/0.mp4");
        // Idling 11 s passes the 10 s length, so the video completes and the player advances on
        // its own from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertPlaying(player, "Video 1", "/v/1.mp4");
        player.findViewById(R.id.next_layout).performClick();
        assertPlaying(player, "Video 2", "/v/2.mp4");
        // Completing the last index finishes the activity instead of wrapping round to index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(player.isFinishing());
        // Pausing is what saves LAST_POSITON1; it holds the index last played, here 2.
        controller.pause();
        assertEquals("2", AppSettings.getSettings(app, "LAST_POSITON1"));

        // Next on the last index and previous on the first both close the player rather than
        // moving.
        player = start(PlayerHost.folderIntent(videos, 2));
        player.findViewById(R.id.next_layout).performClick();
        assertTrue(player.isFinishing());
        player = start(PlayerHost.folderIntent(videos, 0));
        player.findViewById(R.id.previous_layout).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void resumesOrStartsOverFromTheSavedPosition() {
        // 3,700,000 ms is 1 h 1 min 40 s, the total_* values expected below; idling 3,665,500 ms
        // leaves the position at 1 h 1 min 5.5 s, saved as 1, 1, 5.
        ArrayList<VideoItem> videos = PlayerHost.folder(2, 3_700_000);
        CodeVideoPlayActivity player = start(PlayerHost.folderIntent(videos, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_665_500));
        // The tick the player's scheduler (stopped here) sends about once a second.
        player.updateHandler.sendEmptyMessage(0);
        // Runs the tick just sent, which is what writes the resume values checked below.
        shadowOf(Looper.getMainLooper()).idle();
        int position = mediaPlayer1.getCurrentPosition();
        // duration1 holds the raw position in milliseconds, while the other keys hold the split
        // clock parts.
        int[] saved = {1, 1, 5, 1, 1, 40, position};
        String[] keys = {"hour1", "minute1", "second1", "total_hour1", "total_minute1", "total_second1", "duration1"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], saved[i], AppSettings.getDuration(app, keys[i]));
        }
        player.findViewById(R.id.back).performClick();

        // Reopening the same index asks first, with the video's name as the dialog title.
        start(PlayerHost.folderIntent(videos, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Video 1", shadowOf(dialog).getTitle().toString());
        // The negative button resumes near the saved position, within one second.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mediaPlayer1.isPlaying());
        assertEquals(position, mediaPlayer1.getCurrentPosition(), 1000);

        start(PlayerHost.folderIntent(videos, 1));
        // The positive button starts over from zero.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mediaPlayer1.isPlaying());
        assertEquals(0, mediaPlayer1.getCurrentPosition(), 1000);
    }

    @Test
    public void noResumeDialogForAVideoSavedAtItsEndOrWithResumeOff() {
        // One 10.5 s video; it is left 300 ms before its end, which the player counts as finished,
        // so no resume point is offered.
        ArrayList<VideoItem> videos = PlayerHost.folder(1, 10_500);
        CodeVideoPlayActivity player = start(PlayerHost.folderIntent(videos, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_200));
        player.findViewById(R.id.back).performClick();
        // Kept so that later checks can tell by identity whether a new dialog was shown at all.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        start(PlayerHost.folderIntent(videos, 0));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(mediaPlayer1.isPlaying());
        assertEquals(0, mediaPlayer1.getCurrentPosition(), 1000);

        // A 4 s resume point written directly for index 0 would normally raise the dialog. With
        // SHOW_RESUME1 set to "1" it stays away and playback starts at zero; set to "0", a new
        // dialog appears.
        AppSettings.saveDuration(app, "second0", 4);
        AppSettings.saveDuration(app, "duration0", 4_000);
        AppSettings.saveSettings(app, "SHOW_RESUME1", "1");
        start(PlayerHost.folderIntent(videos, 0));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(mediaPlayer1.isPlaying());
        assertEquals(0, mediaPlayer1.getCurrentPosition(), 1000);
        AppSettings.saveSettings(app, "SHOW_RESUME1", "0");
        start(PlayerHost.folderIntent(videos, 0));
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leavingSavesTheLastPlayedVideoAndLastplayPlaysIt() {
        ArrayList<VideoItem> videos = PlayerHost.folder(3, 10_000);
        // Left before it plays: players left over from earlier tests tick on their own threads and
        // would save a resume point for whatever plays.
        open(PlayerHost.folderIntent(videos, 1).putExtra("group", "1"));
        // Pausing saves the keys below for the video that was opened. "Movies" is the bucket the
        // folder's videos belong to, and both positions are 1 from the intent's index and group
        // extras.
        controller.pause();
        String[][] saved = {{"last_played_video", "Video 1"}, {"last_bucket", "Movies"}, {"Movies", "Video 1"},
                {"LAST_POSITON1", "1"}, {"LAST_GROUP_POSITON1", "1"}, {"LAST_VIDEO_PATH1", "/v/1.mp4"},
                {"last_played", "1"}};
        for (String[] setting : saved) {
            assertEquals(setting[0], setting[1], AppSettings.getSettings(app, setting[0]));
        }

        // Puts the same videos in group 1, so the saved group "1" and position 1 lead back to
        // Video 1.
        secondGroupHolds(videos);
        // Builds the lastplay intent from the saved settings, as a caller reopening the last video
        // would.
        Intent lastplay = new Intent().putExtra("type", "lastplay")
                .putExtra("group", AppSettings.getSettings(app, "LAST_GROUP_POSITON1"))
                .putExtra("position", Integer.parseInt(AppSettings.getSettings(app, "LAST_POSITON1")));
        assertPlaying(start(lastplay), "Video 1", "/v/1.mp4");
    }

    @Test
    public void playsChosenItems() {
        // Each opens another index: a played index may have a resume point, which asks first.
        ArrayList<VideoItem> videos = PlayerHost.folder(3, 10_000);
        // "file" plays the list under "data" at the given position.
        Intent file = new Intent().putExtra("type", "file").putExtra("data", videos).putExtra("position", 2);
        assertPlaying(start(file), "Video 2", "/v/2.mp4");

        secondGroupHolds(PlayerHost.folder(3, 10_000));
        // "group_file_selected" takes group pos "1" and picks list entry 0, which holds index 2,
        // so Video 2 of that group plays.
        Intent groupSelected = new Intent().putExtra("type", "group_file_selected").putExtra("pos", "1")
                .putExtra("list", "2:0").putExtra("position", 0);
        assertPlaying(start(groupSelected), "Video 2", "/v/2.mp4");

        // "file_selected" reads its list under "Data". Position 1 of "0:2" is index 2. Previous
        // then moves to the prior list entry, index 0, not to index 1.
        Intent selected = new Intent().putExtra("type", "file_selected").putExtra("Data", videos)
                .putExtra("list", "0:2").putExtra("position", 1);
        CodeVideoPlayActivity player = start(selected);
        assertPlaying(player, "Video 2", "/v/2.mp4");
        player.findViewById(R.id.previous_layout).performClick();
        assertPlaying(player, "Video 0", "/v/0.mp4");
    }

    @Test
    public void streamShowsTheLoadingBarUntilPrepared() {
        // Registers the URL as a playable 10 s source so the shadow player can prepare it.
        PlayerHost.playable("http://host/live.mp4", 10_000);
        Intent intent = new Intent().putExtra("type", "URL").putExtra("VURL", "http://host/live.mp4");
        // Opened without a surface, so the loading bar stays up until surfaceCreated lets
        // preparation finish.
        CodeVideoPlayActivity player = open(intent);
        assertEquals(View.VISIBLE, player.findViewById(R.id.app_video_loading).getVisibility());
        PlayerHost.surfaceCreated(player.findViewById(R.id.SurfaceView));
        assertEquals(View.GONE, player.findViewById(R.id.app_video_loading).getVisibility());
        assertPlaying("http://host/live.mp4");
    }

    @Test
    public void playsAFileAnotherAppHandsOver() {
        MediaStoreProvider library = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String[] names = {"a.mp4", "b.mp4", "c.mp4"};
        Uri[] rows = new Uri[3];
        for (int i = 0; i < 3; i++) {
            // Each path is registered as playable before its row points to it.
            PlayerHost.playable("/sdcard/Movies/" + names[i], 10_000);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, "/sdcard/Movies/" + names[i]);
            rows[i] = library.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The phone's media documents provider, as the package manager lists it.
        ProviderInfo documents = new ProviderInfo();
        documents.authority = "com.android.providers.media.documents";
        documents.packageName = app.getPackageName();
        documents.name = "MediaDocuments";
        // Registers the provider together with an intent filter for
        // DocumentsContract.PROVIDER_INTERFACE, so the authority is listed as a documents
        // provider.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(documents.packageName, documents.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        // Three forms of hand-over for the three files: a file URI, a MediaStore row URI, and a
        // documents URI whose id is "video:" plus the row id.
        Uri[] uris = {Uri.parse("file:///sdcard/Movies/a.mp4"), rows[1],
                DocumentsContract.buildDocumentUri(documents.authority, "video:" + rows[2].getLastPathSegment())};
        for (int i = 0; i < uris.length; i++) {
            // Each URI must resolve to its file path, with the file name shown as the title.
            assertPlaying(start(new Intent(Intent.ACTION_VIEW, uris[i])), names[i], "/sdcard/Movies/" + names[i]);
        }
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A frame at time zero of c.mp4, the video now playing, which the screenshot dialog should
        // show.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/Movies/c.mp4", 0, frame);
        controller.get().findViewById(R.id.ivScreenShot).performClick();
        ImageView shot = ShadowDialog.getLatestDialog().findViewById(R.id.img_ss);
        assertTrue(frame.sameAs(((BitmapDrawable) shot.getDrawable()).getBitmap()));
    }

    /** A device with no equalizer: making one throws. */
    @Implements(Equalizer.class)
    public static class NoEqualizer extends EqualizerHostFix {
        /**
         * Making an Equalizer on this device throws, so the player has to keep going without one.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("no equalizer");
        }
    }

    @Test
    @Config(shadows = NoEqualizer.class)
    public void playsWhereTheDeviceHasNoEqualizer() {
        // Playback still starts when the equalizer cannot be created.
        assertPlaying(start(PlayerHost.folderIntent(PlayerHost.folder(1, 10_000), 0)), "Video 0", "/v/0.mp4");
    }

    @Test
    public void closingThePlayerStopsItsProgressTicks() {
        // Built with setup(), without open, so the scheduler is left running and destroy is what
        // must shut it down.
        ActivityController<CodeVideoPlayActivity> player = Robolectric.buildActivity(CodeVideoPlayActivity.class,
                PlayerHost.folderIntent(PlayerHost.folder(1, 10_000), 0)).setup();
        PlayerHost.surfaceCreated(player.get().findViewById(R.id.SurfaceView));
        player.pause().stop().destroy();
        assertTrue(player.get().scheduler.isShutdown());
    }

    @Test
    public void aVideoThatCantPlayShowsTheDialogAndOkMovesOn() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // "Broken" comes first, so the error shows as soon as the player starts; Video 0 follows
        // at list index 1.
        videos.add(PlayerHost.video("/v/broken.mp4", "Broken", "Movies"));
        videos.addAll(PlayerHost.folder(1, 10_000));
        CodeVideoPlayActivity player = start(PlayerHost.folderIntent(videos, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Broken", shadowOf(dialog).getTitle().toString());
        // The message is only checked to contain "can't".
        assertTrue(shadowOf(dialog).getMessage().toString().contains("can't"));
        // OK moves on to the next item, Video 0, rather than closing the player.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertPlaying(player, "Video 0", "/v/0.mp4");
    }

    /**
     * The activity built last; start returns its activity, and tests pause it directly to make it
     * save.
     */
    private ActivityController<CodeVideoPlayActivity> controller;

    /** PlayerHost.start, with the player's progress ticks on wall-clock time stopped (tests send them). */
    private CodeVideoPlayActivity start(Intent intent) {
        // The surface is reported only after resume, as on a device, and this is what starts
        // playback.
        PlayerHost.surfaceCreated(open(intent).findViewById(R.id.SurfaceView));
        return controller.get();
    }

    private CodeVideoPlayActivity open(Intent intent) {
        controller = Robolectric.buildActivity(CodeVideoPlayActivity.class, intent).create();
        // Shut down right after create and before start, so no wall-clock ticks run; tests send
        // ticks themselves.
        controller.get().scheduler.shutdownNow();
        return controller.start().postCreate(null).resume().visible().get();
    }

    /**
     * Adds two empty albums and fills the second, so group index 1 names these videos; this relies
     * on groups being empty, which clearGroups ensures.
     */
    private static void secondGroupHolds(ArrayList<VideoItem> videos) {
        MediaLibrary.groups.add(new AlbumItem());
        MediaLibrary.groups.add(new AlbumItem());
        MediaLibrary.groups.get(1).pathlist.addAll(videos);
    }

    private static void assertPlaying(CodeVideoPlayActivity player, String title, String path) {
        assertPlaying(path);
        assertEquals(title, ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    private static void assertPlaying(String path) {
        // Runs posted main-thread work first so preparing and starting have happened before the
        // source and the playing state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(path), shadowOf(mediaPlayer1).getDataSource());
        assertTrue(mediaPlayer1.isPlaying());
    }
}
