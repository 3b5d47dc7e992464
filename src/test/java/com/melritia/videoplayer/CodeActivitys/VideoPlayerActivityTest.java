/*
 * Runs VideoPlayerActivity under Robolectric through its whole life in one test. It plays its
 * fixed 12 s file once the surface exists and keeps playing when the surface is made again. The
 * test then seeks in 5 s steps, waits for both seek bars to fill, seeks by touch, shows and hides
 * the controls, and toggles the orientation. On destroy, the scheduler must shut down and the
 * static mediaPlayer must reach END. click runs posted main-thread work after each click and
 * returns the player's position.
 */
package com.melritia.videoplayer.CodeActivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melritia.videoplayer.PlayerHost;
import com.melritia.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Set;

import unnamed.AdInitializer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Test
    public void playsItsFileWithSeekProgressControlsAndFullscreen() throws InterruptedException {
        // The path the activity plays with no intent extras, registered as 12,000 ms long.
        PlayerHost.playable("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4", 12000);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        VideoPlayerActivity activity = controller.get();
        // Threads alive before the surface exists, so threads started once playback is prepared
        // can be picked out later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        PlayerHost.surfaceCreated(activity.findViewById(R.id.SurfaceView));
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        // The user leaves and comes back: the surface is made again. As on a device, a call that
        // the player's state doesn't allow throws.
        shadowOf(VideoPlayerActivity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        PlayerHost.surfaceCreated(activity.findViewById(R.id.SurfaceView));
        assertFalse(activity.isFinishing());
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s, back 5 s clamps at 0; forward steps add 5000 each until 15,000 clamps to the
        // 12,000 length.
        assertEquals(0, click(activity, R.id.btn_backword));
        assertEquals(5000, click(activity, R.id.btn_forward));
        assertEquals(10000, click(activity, R.id.btn_forward));
        assertEquals(12000, click(activity, R.id.btn_forward));
        // The thread moving the bars, started once prepared, ends at the end of the video.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Waits up to 10 s for each new thread to end, so the bars hold their final
                // values.
                thread.join(10000);
            }
        }
        for (int id : new int[]{R.id.progress, R.id.progress1}) {
            SeekBar bar = activity.findViewById(id);
            assertEquals("12000/12000", bar.getProgress() + "/" + bar.getMax());
        }
        SeekBar progress = activity.findViewById(R.id.progress);
        // A tap at mid-width; the test checks only that it moves the position well back from the
        // end and that the time label matches.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, progress.getWidth() / 2f, 5, 0));
        }
        assertTrue(progress.getProgress() < 8000);
        assertEquals(AdInitializer.stringForTime(progress.getProgress()),
                ((TextView) activity.findViewById(R.id.current)).getText().toString());

        View controls = activity.findViewById(R.id.bottom_control);
        // The first tap hides the controls and the second shows them again.
        click(activity, R.id.parentview);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        click(activity, R.id.parentview);
        // Shown controls hide again on their own after exactly 2000 ms: still visible at 1999,
        // invisible at 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.INVISIBLE, controls.getVisibility());

        for (int i = 0; i < 4; i++) {
            click(activity, R.id.fullscreen);
            // Fullscreen alternates landscape on odd clicks and portrait on even ones.
            assertEquals(i % 2 == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        }

        // Kept before destroy so its shadow can still be checked; END means the player was
        // released.
        MediaPlayer player = VideoPlayerActivity.mediaPlayer;
        controller.pause().stop().destroy();
        assertTrue(activity.scheduler.isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static int click(VideoPlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return VideoPlayerActivity.mediaPlayer.getCurrentPosition();
    }
}
