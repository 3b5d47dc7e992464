/*
 * Tests the player's controls under Robolectric. Each test starts CodeVideoPlayActivity on a
 * one-video folder of a given length through PlayerHost. It then drives the player with
 * MotionEvents it builds and dispatches, and advances the main looper's clock with idleFor so
 * delayed steps such as hiding the bars run. The checks cover seeking, showing and locking the
 * bars, brightness, volume and seek drags, pinch zoom and the four ratio modes, orientation,
 * screenshots and the equalizer. DeviceEqualizer is installed for every test so the bands have a
 * level range.
 */
package com.melritia.videoplayer.CodeActivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melritia.videoplayer.CodeVerticalSeekBar1;
import com.melritia.videoplayer.EqualizerHostFix;
import com.melritia.videoplayer.PlayerHost;
import com.melritia.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Optional;

import unnamed.AdInitializer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerControlsTest.DeviceEqualizer.class)
public class PlayerControlsTest {
    /** The host's Equalizer (with its fix) given a device's band level range, -1500..1500 mB. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends EqualizerHostFix {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer levelRange = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                    .putInt(0, Equalizer.PARAM_LEVEL_RANGE);
            // ByteBuffer.equals compares the remaining bytes, so only a 4-byte query holding
            // exactly PARAM_LEVEL_RANGE gets this answer; other queries go to EqualizerHostFix.
            if (parameter.equals(levelRange)) {
                // The two shorts sit at offsets 0 and 2 in native byte order, minimum first.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                        .putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    @Test
    public void seekBarAndFiveSecondButtonsSeek() {
        // A two-hour video, so positions past one hour show in h:mm:ss form.
        CodeVideoPlayActivity activity = play(7_200_000);
        MediaPlayer player = CodeVideoPlayActivity.mediaPlayer1;
        idle(3000);
        activity.findViewById(R.id.start).performClick();
        // Stepping back 5000 ms from a few seconds in is expected to land on 0 rather than below;
        // the forward step then gives 5000.
        activity.findViewById(R.id.btn_back1).performClick();
        idle(0);
        assertEquals(0, player.getCurrentPosition());
        activity.findViewById(R.id.btn_for1).performClick();
        idle(0);
        assertEquals(5000, player.getCurrentPosition());

        SeekBar bar = activity.findViewById(R.id.progress);
        // A touch three quarters across the bar must seek past half of the 7,200,000 ms, so more
        // than 3,600,000.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f);
        idle(0);
        assertTrue(bar.getProgress() > 3_600_000);
        assertEquals(AdInitializer.stringForTime(bar.getProgress()),
                ((TextView) activity.findViewById(R.id.current)).getText().toString());
        // The time label and the player's position both follow the bar's progress.
        assertEquals(bar.getProgress(), player.getCurrentPosition());

        activity.findViewById(R.id.btn_for1).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.current)).getText().toString().matches("1:\\d\\d:\\d\\d"));
        // 3,725,000 ms is 1 h 2 min 5 s, giving "1:02:05"; under an hour, 65,000 ms gives
        // two-digit minutes, "01:05".
        assertEquals("1:02:05", CodeVideoPlayActivity.getDuration(3_725_000));
        assertEquals("01:05", AdInitializer.stringForTime(65_000));
    }

    @Test
    public void tapShowsBarsForThreeSecondsAndLockIgnoresTaps() {
        CodeVideoPlayActivity activity = play(60_000);
        View main = activity.findViewById(R.id.main_layout);
        View bottom = activity.findViewById(R.id.bottom_control);
        View title = activity.findViewById(R.id.title_container);
        // The first tap hides the bars and the second brings them back.
        tap(main);
        assertEquals(View.GONE, bottom.getVisibility());
        tap(main);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Three seconds later the bars hide again: the bottom bar to GONE, the title to INVISIBLE.
        idle(3000);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, title.getVisibility());
        View unlock = activity.findViewById(R.id.ivunlock_view);
        // With the bars hidden, a tap where the lock button sits does not show the unlock icon.
        tapOn(activity.findViewById(R.id.lock_view));
        assertEquals(View.GONE, unlock.getVisibility());

        tap(main);
        // Locking, then tapping the screen, keeps the bars hidden.
        activity.findViewById(R.id.lock_view).performClick();
        tap(main);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, title.getVisibility());
        // While locked, after taps where the lock and back buttons sit, the unlock icon shows and
        // the activity stays open.
        tapOn(activity.findViewById(R.id.lock_view));
        tapOn(activity.findViewById(R.id.back));
        assertEquals(View.VISIBLE, unlock.getVisibility());
        assertFalse(activity.isFinishing());
        // Unlocking shows both bars again.
        activity.findViewById(R.id.ivunlock_view).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void dragsSetBrightnessVolumeAndPosition() {
        CodeVideoPlayActivity activity = play(60_000);
        View main = activity.findViewById(R.id.main_layout);
        ContentResolver settings = activity.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        // A drag up 50 px on the left side (x 40) raises brightness from 100 to 110 and sets the
        // window's screenBrightness to 110/255.
        drag(main, 40, 300, 41, 250);
        assertEquals(110, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(110 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 250);
        // From 250 the same drag would pass 255, and brightness is expected to stay at 250 rather
        // than reach 255.
        drag(main, 40, 300, 41, 250);
        assertEquals(250, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        // Denying the write-settings app op makes the drag open a dialog and leaves brightness at
        // 250.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        drag(main, 40, 300, 41, 350);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(250, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        ImageView volumeIcon = activity.findViewById(R.id.volume);
        // On the right side (x 280) a drag down 450 px takes the music volume to 0 with the off
        // icon; a drag up 50 px then gives 4 with the on icon.
        drag(main, 280, 10, 281, 460);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.code_volume_off, resId(volumeIcon));
        drag(main, 280, 300, 281, 250);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.code_volume_on, resId(volumeIcon));

        activity.findViewById(R.id.start).performClick();
        int position = CodeVideoPlayActivity.mediaPlayer1.getCurrentPosition();
        // A 40 px move to the right is expected to show a label 2000 ms ahead and, on release,
        // seek there.
        touch(main, MotionEvent.ACTION_DOWN, 100, 200);
        touch(main, MotionEvent.ACTION_MOVE, 140, 201);
        TextView label = activity.findViewById(R.id.forward_text);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(CodeVideoPlayActivity.getDuration(position + 2000), label.getText().toString());
        touch(main, MotionEvent.ACTION_UP, 140, 201);
        idle(0);
        assertEquals(position + 2000, CodeVideoPlayActivity.mediaPlayer1.getCurrentPosition());
    }

    @Test
    public void ratioCyclesFourModesPinchResizesAndFullscreenTurns() {
        CodeVideoPlayActivity activity = play(60_000);
        View main = activity.findViewById(R.id.main_layout);
        View surface = activity.findViewById(R.id.SurfaceView);
        int width = surface.getWidth();
        int height = surface.getHeight();
        // Spreading two fingers from 180 through 220 to 330 px shows a percentage label and grows
        // the surface to 1.5 times its laid-out width and height.
        pinch(main, 180, 220, 330);
        TextView zoom = activity.findViewById(R.id.zoom_percentage);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertTrue(zoom.getText().toString().matches("\\d+%"));
        assertEquals((int) (width * 1.5f), surface.getLayoutParams().width);
        assertEquals((int) (height * 1.5f), surface.getLayoutParams().height);

        // The host's player has no video size of its own: give it a 640x360 video.
        ReflectionHelpers.setField(shadowOf(CodeVideoPlayActivity.mediaPlayer1), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(CodeVideoPlayActivity.mediaPlayer1), "videoHeight", 360);
        ImageView ratio = activity.findViewById(R.id.ratio);
        // Each row holds the width, height and icon expected after one more click: 640x360 for the
        // first mode, then 320x180, 3200x1800 and 320x240.
        int[][] modes = {{640, 360, R.drawable.code_scale}, {320, 180, R.drawable.code_original},
                {3200, 1800, R.drawable.code_zoom}, {320, 240, R.drawable.code_strach}};
        for (int[] mode : modes) {
            activity.findViewById(R.id.scale_layout).performClick();
            assertEquals(mode[0], surface.getLayoutParams().width);
            assertEquals(mode[1], surface.getLayoutParams().height);
            assertEquals(mode[2], resId(ratio));
        }

        ImageView fullscreen = activity.findViewById(R.id.fullscreen);
        // The first click asks for sensor landscape, the second for sensor portrait, each with its
        // own icon.
        activity.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.code_full_screen, resId(fullscreen));
        activity.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.code_portrait, resId(fullscreen));
    }

    @Test
    public void screenshotSavesTheFrameAsJpegOnlyOnSave() {
        CodeVideoPlayActivity activity = play(3_000_000);
        idle(2_400_000);
        activity.findViewById(R.id.start).performClick();
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The video is idled to 2,400,000 ms, so the frame is registered at 2,400,000,000, the
        // same position in the microseconds MediaMetadataRetriever uses for frame times.
        ShadowMediaMetadataRetriever.addFrame("/v/0.mp4", 2_400_000_000L, frame);
        File folder = new File(Environment.getExternalStorageDirectory(), "XX Video Player");

        Dialog dialog = screenshot(activity);
        assertTrue(frame.sameAs(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img_ss)).getDrawable()).getBitmap()));
        // Cancel closes the dialog and writes no file.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(folder.exists() && folder.list().length > 0);

        // Save writes one non-empty file named as eight digits, an underscore and six digits with
        // a .jpeg ending, and the toast shows its path.
        screenshot(activity).findViewById(R.id.txt_save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("path :- " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalizerPanelBandSliderAndPreset() {
        CodeVideoPlayActivity activity = play(60_000);
        View panel = activity.findViewById(R.id.layout_equilizer);
        // Opening the panel and idling 100 ms leaves every band at level 0, shown as progress
        // 1500: progress is the level minus the -1500 minimum.
        activity.findViewById(R.id.lin_equalizer).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle(100);
        int[] bars = {R.id.equilizer_Band1, R.id.equilizer_Band2, R.id.equilizer_Band3, R.id.equilizer_Band4,
                R.id.equilizer_Band5};
        for (short i = 0; i < 5; i++) {
            assertEquals(0, activity.equalizer.getBandLevel(i));
            assertEquals(1500, ((SeekBar) activity.findViewById(bars[i])).getProgress());
        }

        CodeVerticalSeekBar1 band = activity.findViewById(R.id.equilizer_Band2);
        // On a 3000-step vertical bar, a touch a quarter down from the top gives 3000 − 3000 × 1/4
        // = 2250, which sets band 1 to -1500 + 2250 = 750.
        touch(band, MotionEvent.ACTION_DOWN, 5, band.getHeight() / 4f);
        touch(band, MotionEvent.ACTION_UP, 5, band.getHeight() / 4f);
        assertEquals(2250, band.getProgress());
        assertEquals(-1500 + 2250, activity.equalizer.getBandLevel((short) 1));

        Spinner presets = activity.findViewById(R.id.spinnergo);
        // Choosing preset 3 applies it; every bar then shows its band's level plus 1500, with band
        // 0 at -600.
        presets.setSelection(3);
        idle(100);
        assertEquals(3, activity.equalizer.getCurrentPreset());
        for (short i = 0; i < 5; i++) {
            assertEquals(activity.equalizer.getBandLevel(i) + 1500, ((SeekBar) activity.findViewById(bars[i])).getProgress());
        }
        assertEquals(-600, activity.equalizer.getBandLevel((short) 0));
        // A second click closes the panel.
        activity.findViewById(R.id.lin_equalizer).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static CodeVideoPlayActivity play(int durationMs) {
        // One-video folder, opened at its first video.
        return PlayerHost.start(PlayerHost.folderIntent(PlayerHost.folder(1, durationMs), 0));
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward, so posts delayed up to that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One-pointer event with no modifier keys, its down and event times the same.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap where the view is on screen, handed in at the top of the window. */
    private static void tapOn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Dispatching from the root lets the window's own routing decide which visible view gets
        // the tap.
        View window = view.getRootView();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(window, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        idle(0);
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, MotionEvent.ACTION_UP, 100, 200);
        // Waiting past the double-tap timeout keeps two taps in a row from reading as a double
        // tap.
        idle(ViewConfiguration.getDoubleTapTimeout() + 1);
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        idle(0);
    }

    /** Two fingers one above the other, centred on (160, 235), spread through the spans given. */
    private static void pinch(View view, int... spans) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 160, 235 - spans[0] / 2f);
        for (int i = 0; i < spans.length; i++) {
            // The first event puts down the second pointer (index 1 in the action bits); each
            // later one is a move.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int p = 0; p < 2; p++) {
                properties[p] = new MotionEvent.PointerProperties();
                properties[p].id = p;
                properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = 160;
                // Pointer 0 sits half a span above the centre and pointer 1 half a span below, so
                // they are exactly spans[i] apart.
                coords[p].y = 235 + (p == 0 ? -spans[i] : spans[i]) / 2f;
            }
            // Two pointers, no meta or button state, precision 1, and device, edge flags, source
            // and flags all 0.
            view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, 2, properties,
                    coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private static Dialog screenshot(CodeVideoPlayActivity activity) {
        activity.findViewById(R.id.ivScreenShot).performClick();
        // The latest dialog is the screenshot preview the button opened.
        return ShadowDialog.getLatestDialog();
    }
}
