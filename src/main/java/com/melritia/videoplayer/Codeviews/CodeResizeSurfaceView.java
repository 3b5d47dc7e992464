/*
 * Surface view that sizes the video surface in two ways: a pinch gesture resizes it step by step,
 * and setVideoLayout computes a width and height for one of five layout modes. Both paths reach
 * the player screen through static fields. The scale listener reads and writes
 * VideoPlayerActivity's controls, surface size and mRootParam, while setVideoLayout reads
 * CodeVideoPlayActivity.mediaPlayer1 and writes CodeVideoPlayActivity.mRootParam1. setVideoLayout
 * therefore needs that player to report a nonzero video size before it is called. forward seeks
 * VideoPlayerActivity.mediaPlayer ahead by a fixed step.
 */
package com.melritia.videoplayer.Codeviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melritia.videoplayer.CodeActivitys.CodeVideoPlayActivity;
import com.melritia.videoplayer.CodeActivitys.VideoPlayerActivity;

import unnamed.ResolutionUtil;

public class CodeResizeSurfaceView extends SurfaceView {
    /**
     * Step used by forward, in milliseconds.
     */
    private int seekStepMs = 2000;
    private int videoWidth, videoHeight;
    /**
     * Layout modes for setVideoLayout. Any value other than 0, 3 and 4 takes the fit-inside
     * branch, which STRETCH (2) turns into a full-window fill.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;
    private FrameLayout.LayoutParams rootLayoutParams;
    /**
     * Width/height ratio of the video, filled in by setVideoLayout when the caller passes no
     * usable lastScale.
     */
    private float defaultScale = 0;

    Context context;

    @SuppressLint("WrongConstant")
    public CodeResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int seekWidth = dip2px(context, 18);
        ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        GestureDetector mDetector = new GestureDetector(context, new GestureListener());

    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: at density 2.75, 18 dp gives 18 × 2.75
     * + 0.5 = 50.0, so 50.
     */
    public static int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Gesture mode flags. A scale gesture sets scaleActive and clears the other three, so only one
     * adjustment is active at a time.
     */
    boolean volumeAdjusting;
    boolean brightnessAdjusting;
    boolean sizeChanging;
    boolean scaleActive;

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Running size of the pinch, seeded from the activity's surface size in onScaleBegin and
         * multiplied by the factor of each step.
         */
        private int width;
        private int height;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            sizeChanging = false;
            volumeAdjusting = false;
            brightnessAdjusting = false;
            scaleActive = true;
            // Hides the brightness, seek, volume and parent controls while zooming.
            VideoPlayerActivity.bright_imagevideo_.setVisibility(View.GONE);
            VideoPlayerActivity.seekBar.setVisibility(View.GONE);
            VideoPlayerActivity.vol_image.setVisibility(View.GONE);
            VideoPlayerActivity.seekbar_vol.setVisibility(View.GONE);
            VideoPlayerActivity.getRlParent.setVisibility(View.GONE);
            // Factors compound and truncate at each step: starting from 1080 × 608, two steps of
            // 1.1 give 1188 × 668 and then 1306 × 734.
            width = (int) (width * detector.getScaleFactor());
            height = (int) (height * detector.getScaleFactor());

            // Shrinking below 100 px wide snaps both sides back to the activity's surface size, so
            // a width of 120 × 0.8 = 96 resets them.
            if (width < 100) {
                width = VideoPlayerActivity.getSurfsceviewWidth();
                height = VideoPlayerActivity.getSurfsceviewHeight();
            }

            Log.d("onScale", "code_scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
            // The surface buffer and the activity's root layout params are given the same size.
            setFixedVideoSize(width, height);
            VideoPlayerActivity.mRootParam.height = height;
            VideoPlayerActivity.mRootParam.width = width;
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            sizeChanging = false;
            volumeAdjusting = false;
            brightnessAdjusting = false;
            scaleActive = true;
            VideoPlayerActivity.bright_imagevideo_.setVisibility(View.GONE);
            VideoPlayerActivity.seekBar.setVisibility(View.GONE);
            VideoPlayerActivity.vol_image.setVisibility(View.GONE);
            VideoPlayerActivity.seekbar_vol.setVisibility(View.GONE);
            VideoPlayerActivity.getRlParent.setVisibility(View.GONE);
            width = VideoPlayerActivity.getSurfsceviewWidth();
            height = VideoPlayerActivity.getSurfsceviewHeight();
            Log.d("onScaleBegin", "code_scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
            // Returning true lets the detector go on with the scale gesture
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "code_scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("Double Tap", "Tapped at: (" + e.getX() + "," + e.getY() + ")");
            return true;
        }

        /**
         * Returning true claims the touch sequence, so a caller that passes the detector's result
         * back from onTouchEvent keeps receiving the rest of the gesture, including the second tap
         * of a double tap.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


    }

    /**
     * Seeks 2 s ahead, clamped to the end: at 59,000 ms of a 60,000 ms video the target of 61,000
     * exceeds the duration, so it seeks to 60,000. It does nothing when no player exists.
     */
    public void forward() {
        if (VideoPlayerActivity.mediaPlayer != null) {
            int position = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
            if (position + seekStepMs <= VideoPlayerActivity.mediaPlayer.getDuration())
                VideoPlayerActivity.mediaPlayer.seekTo(position + seekStepMs);
            else
                VideoPlayerActivity.mediaPlayer.seekTo(VideoPlayerActivity.mediaPlayer.getDuration());
        }
    }

    /**
     * Reads the system brightness setting and returns 0 when that setting does not exist.
     */
    int getCurrentBrightness() {
        try {
            return android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets only the surface's buffer size. The view's on-screen size comes from its layout params.
     */
    public void setFixedVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * scale is used as the video width/height ratio, and must be positive for the divisions below.
     * A lastScale of 0.01 or less falls back to defaultScale, the video's own width/height ratio.
     */
    public void setVideoLayout(int layout, float lastScale) {

        Pair<Integer, Integer> res = ResolutionUtil.getResolution(context);

        // res.first and res.second serve as the window width and height, so 1920 × 1080 gives a
        // windowRatio of 1.778.
        int windowWidth = res.first, windowHeight = res.second;
        float windowRatio = windowWidth / (float) windowHeight;
        float scale = lastScale;
        if (lastScale <= 0.01f) {
            // A 640 × 480 video gives a defaultScale of 1.333, and the value stays in the field
            // for later calls.
            defaultScale = CodeVideoPlayActivity.mediaPlayer1.getVideoWidth() / (float) CodeVideoPlayActivity.mediaPlayer1.getVideoHeight();
            scale = defaultScale;
        }

        videoHeight = CodeVideoPlayActivity.mediaPlayer1.getVideoHeight();
        videoWidth = CodeVideoPlayActivity.mediaPlayer1.getVideoWidth();

        // ORIGIN keeps the video's own height only when both sides fit inside the window, with the
        // width derived from the ratio (480 × 1.333 = 640). A larger video falls through to the
        // last branch and is scaled to fit.
        if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth < windowWidth && videoHeight < windowHeight) {
            CodeVideoPlayActivity.mRootParam1.width = (int) (videoHeight * scale);
            CodeVideoPlayActivity.mRootParam1.height = videoHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            // ZOOM fills the window and crops the other side: a 1920 × 1080 window with scale
            // 1.333 gives width 1920 and height 1920 / 1.333 = 1440.
            CodeVideoPlayActivity.mRootParam1.width = windowRatio > scale ? windowWidth : (int) (windowHeight * scale);
            rootLayoutParams = CodeVideoPlayActivity.mRootParam1;
            rootLayoutParams.height = windowRatio >= scale ? (int) (windowWidth / scale) : windowHeight;
        } else if (layout == VIDEO_LAYOUT_FIT_PARENT) {
            // FIT_PARENT fits inside the parent's current size instead of the window and rounds
            // instead of truncating. The view must already be attached to a ViewGroup with a
            // nonzero height.
            ViewGroup rootLayout = (ViewGroup) this.getParent();
            float rootRatio = (float) rootLayout.getWidth() / (float) rootLayout.getHeight();
            CodeVideoPlayActivity.mRootParam1.width = rootRatio < scale ? rootLayout.getWidth() : Math.round((float) rootLayout.getHeight() * scale);
            CodeVideoPlayActivity.mRootParam1.height = rootRatio > scale ? rootLayout.getHeight() : Math.round((float) rootLayout.getWidth() / scale);
        } else {
            // SCALE fits inside the window with bars: the same window and scale give width
            // (int)(1080 × 1.333) = 1440 and height 1080. STRETCH ignores the ratio and takes the
            // full 1920 × 1080.
            boolean stretch = (layout == VIDEO_LAYOUT_STRETCH);
            CodeVideoPlayActivity.mRootParam1.width = (stretch || windowRatio < scale) ? windowWidth : (int) (windowHeight * scale);
            rootLayoutParams = CodeVideoPlayActivity.mRootParam1;
            rootLayoutParams.height = (stretch || windowRatio > scale) ? windowHeight : (int) (windowWidth / scale);
        }
        setFixedVideoSize(CodeVideoPlayActivity.mRootParam1.width, CodeVideoPlayActivity.mRootParam1.height);
        invalidate();
        // Because this call comes last, the surface buffer ends at the video's pixel size (640 ×
        // 480 in the example) and replaces the computed size set just above. The computed size
        // remains in mRootParam1.
        getHolder().setFixedSize(videoWidth, videoHeight);


    }

}
