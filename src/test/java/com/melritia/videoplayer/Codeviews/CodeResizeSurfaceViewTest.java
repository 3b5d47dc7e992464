/*
 * Checks CodeResizeSurfaceView in both player activities. The first test sets the player's video
 * size, calls setVideoLayout for each mode and reads the resulting layout params against a screen
 * of 800 x 480 px. The second test checks that forward() seeks two seconds and stops at the
 * video's end. Both tests run the main looper after acting, because the player's work is posted
 * there.
 */
package com.melritia.videoplayer.Codeviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.melritia.videoplayer.CodeActivitys.CodeVideoPlayActivity;
import com.melritia.videoplayer.CodeActivitys.VideoPlayerActivity;
import com.melritia.videoplayer.EqualizerHostFix;
import com.melritia.videoplayer.PlayerHost;
import com.melritia.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * mdpi has density 1, so the 800 x 480 dp screen is also 800 x 480 px. EqualizerHostFix replaces
 * the Equalizer shadow for both tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi", shadows = EqualizerHostFix.class)
public class CodeResizeSurfaceViewTest {
    @Test
    public void setVideoLayoutSizesTheSurfaceForEachMode() {
        // One video of 60000 ms, started at position 0, with its surface created so the player is
        // prepared.
        CodeVideoPlayActivity activity = PlayerHost.start(PlayerHost.folderIntent(PlayerHost.folder(1, 60000), 0));
        CodeResizeSurfaceView view = activity.findViewById(R.id.SurfaceView);
        videoSize(400, 200);
        // Screen 800 x 480, video ratio 2.
        assertEquals("400x200", layout(view, CodeResizeSurfaceView.VIDEO_LAYOUT_ORIGIN));
        // Fills the width: 800 / 2 gives a height of 400.
        assertEquals("800x400", layout(view, CodeResizeSurfaceView.VIDEO_LAYOUT_SCALE));
        // Ignores the ratio and takes the whole screen.
        assertEquals("800x480", layout(view, CodeResizeSurfaceView.VIDEO_LAYOUT_STRETCH));
        // Fills the height: 480 * 2 gives a width of 960, wider than the screen.
        assertEquals("960x480", layout(view, CodeResizeSurfaceView.VIDEO_LAYOUT_ZOOM));
        assertEquals("800x400", layout(view, CodeResizeSurfaceView.VIDEO_LAYOUT_FIT_PARENT));
        // A ratio of 0.01 or less takes the video's own.
        view.setVideoLayout(CodeResizeSurfaceView.VIDEO_LAYOUT_SCALE, 0f);
        // 0 is at or below 0.01, so the video's own ratio of 400 / 200 = 2 applies and the result
        // matches SCALE.
        assertEquals("800x400", view.getLayoutParams().width + "x" + view.getLayoutParams().height);
        // Not smaller than the screen: ORIGIN sizes as SCALE.
        videoSize(1600, 800);
        // 1600 x 800 is larger than the screen, so it is scaled to width 800 and height 800 / 2 =
        // 400.
        assertEquals("800x400", layout(view, CodeResizeSurfaceView.VIDEO_LAYOUT_ORIGIN));
    }

    @Test
    public void forwardMovesTwoSecondsClampedToTheEnd() {
        // The path must be registered as playable before the activity starts; 3000 ms is the clamp
        // limit for the second forward.
        PlayerHost.playable("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4", 3000);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        CodeResizeSurfaceView view = activity.findViewById(R.id.SurfaceView);
        // VideoPlayerActivity is built without PlayerHost.start, so its surface is created by hand
        // here.
        PlayerHost.surfaceCreated(view);
        int start = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
        // The first step lands within 3000 only if start is at most 1000. From 0 it reaches 2000,
        // and the second step, 4000, is cut to 3000.
        assertEquals(start + 2000, forward(view));
        assertEquals(3000, forward(view));
    }

    private static int forward(CodeResizeSurfaceView view) {
        view.forward();
        // Runs anything forward() posted before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        return VideoPlayerActivity.mediaPlayer.getCurrentPosition();
    }

    /** The host's player has no setter for the video size. */
    private static void videoSize(int width, int height) {
        // mediaPlayer1 is the static player of CodeVideoPlayActivity. The size is written into the
        // shadow's fields, which the shadow reports as the video's width and height.
        MediaPlayer player = CodeVideoPlayActivity.mediaPlayer1;
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", height);
    }

    private static String layout(CodeResizeSurfaceView view, int mode) {
        // The ratio is always 2, the same as the 400 x 200 video's, so SCALE and FIT_PARENT agree.
        view.setVideoLayout(mode, 2f);
        return view.getLayoutParams().width + "x" + view.getLayoutParams().height;
    }
}
