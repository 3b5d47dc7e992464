/*
 * Plays a list of local videos or a stream URL, or one file handed over by another app, in a
 * MediaPlayer drawn on a resizable surface. Around it sit overlay controls, swipe gestures for
 * brightness, volume and seeking, pinch zoom, a five-band equalizer, screenshots and saved resume
 * points. onCreate either calls init directly for a view intent, or first builds data from the
 * intent extras in intentData. init finds the views, creates the player and equalizer, starts a
 * one-second progress tick and wires the control listeners through click. Loading starts when the
 * surface is created: surfaceCreated calls startPlayback or playFromURL, onPrepared starts the
 * player, and onCompletion or the next and previous buttons move currentIndex through data. The
 * player, many views and the hide timer live in static fields so the static helpers can reach
 * them, so init must run before those helpers are used.
 */
package com.melritia.videoplayer.CodeActivitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melritia.videoplayer.CodeVerticalSeekBar1;
import com.melritia.videoplayer.Codeviews.CodeResizeSurfaceView;
import com.melritia.videoplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.MediaLibrary;
import unnamed.VideoItem;
import unnamed.TypeTokenBase;
import unnamed.ConnectionChecker;
import unnamed.AdInitializer;
import unnamed.AppSettings;

/**
 * Acts as the listener for its own MediaPlayer callbacks, its SurfaceHolder and the five equalizer
 * bars; the skProgress seek bar has a separate anonymous listener set in click. Runnable is
 * implemented so that new Thread(this) can be started after a load, but run() is empty, so such a
 * thread ends at once.
 */
public class CodeVideoPlayActivity extends AppCompatActivity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        Runnable,
        SeekBar.OnSeekBarChangeListener {
    public static final String LOGTAG = "CUSTOM_VIDEO_PLAYER";
    /**
     * Set to this activity in init; setBrightness callers and the screenshot toast use it as the
     * window and context.
     */
    public static Activity activityInstance;
    public static RelativeLayout getRlParent;
    /**
     * These views are static so that static helpers such as onClickToggleClear and
     * updateStartImage can reach them; they stay null until init finds them, so those helpers
     * throw NullPointerException if called earlier.
     */
    public static ImageView bright_image, ivlock_view, ivunlock_view, ivStart, vol_image;
    public static TextView forward_text;
    public static FrameLayout native_ads;
    /**
     * Lock flag shared with the tap listener and onResume: when true, single taps no longer toggle
     * the controls and onResume skips the orientation listener. onCreate resets it to false for
     * each new screen.
     */
    public static boolean isLockEnable1;
    /**
     * Brightness bar; its progress is set from the system SCREEN_BRIGHTNESS value, which this code
     * moves between 0 and 255 in steps of 10.
     */
    public static SeekBar seekBar;
    /**
     * mHandler with mRunnable is the auto-hide timer: removeCallbacks followed by postDelayed
     * restarts the countdown, and removeCallbacks alone cancels it.
     */
    public static Handler mHandler = new Handler();
    /**
     * Null until startDismissControlViewTimer assigns it in init; every post and remove of the
     * hide timer refers to this one object.
     */
    public static Runnable mRunnable;
    public static RelativeLayout rel_transpernt_view;
    public static LinearLayout llBottomControl;
    public static RelativeLayout llTitleContainer;
    public static CodeResizeSurfaceView surfaceView;
    public static LinearLayout layout_equilizer;
    /**
     * The single player for the screen; onBackPressed and onDestroy release it and set it to null,
     * and surfaceCreated finishes the screen when it finds null outside a view intent.
     */
    public static MediaPlayer mediaPlayer1;
    /**
     * startPlayback makes this the surface view's own layout params object, so the zoom and
     * fullscreen code change the view's params directly by writing width and height here.
     */
    public static FrameLayout.LayoutParams mRootParam1;
    /**
     * Vertical bars for equalizer bands 0 to 4; their progress is the band level minus
     * bandLevelMin.
     */
    static CodeVerticalSeekBar1 equalizerBand1, equalizerBand2, equalizerBand3, equalizerBand4, equalizerBand5;
    /**
     * The same five bars indexed by band number, so the preset loop can write band i into
     * seekBars[i].
     */
    private SeekBar[] seekBars = new SeekBar[5];
    /**
     * skProgress and skProgress1 are two position bars kept in step, both with the track duration
     * as max; seekbar_vol shows the music stream volume while a volume swipe runs.
     */
    public static SeekBar skProgress, skProgress1, seekbar_vol;
    SurfaceHolder surfaceHolder;
    FrameLayout mainLayout;
    private ImageView rewindButton, skipForwardButton;
    /**
     * Current step of the scale button cycle in toggleZoom, 0 to 3; it advances only when a step
     * completes without an exception.
     */
    int zoomMode = 0;
    String fileList;
    /**
     * The playlist being played; currentIndex indexes it, and intentData replaces it according to
     * the intent's "type".
     */
    public ArrayList<VideoItem> data = new ArrayList<>();
    TextView totalTimeText;
    TextView currentTimeText;
    TextView totalTimeText2;
    TextView currentTimeText2;
    private AudioManager audioManager;
    /**
     * Read once in init, so after a rotation they keep the init-time values; screenWidth splits
     * brightness from volume swipes and screenHeight scales volume steps.
     */
    float screenWidth, screenHeight;
    TextView zoomText;

    GestureDetector gestureDetector;
    ImageView forwardButton, backwardButton, backButton;
    /**
     * Gesture modes: all true means no mode is chosen yet. A swipe that picks brightness, volume
     * or seeking sets the other flags false, so the swipe keeps that mode until ACTION_UP sets
     * them all true again.
     */
    boolean brightnessMode = true, volumeMode = true, seekMode = true, zooming;
    private ScaleGestureDetector scaleDetector;
    private float touchStartX, touchStartY;
    String groupId = "0";
    ImageView fullscreenIcon;
    LinearLayout fullscreenLayout;
    FrameLayout parentLayout;
    /**
     * Set false on lift after a movement past touchSlop and then set back to true; onTouchEvent
     * uses it to decide whether a lift also handles its last movement.
     */
    private boolean moved = true;
    /**
     * onCreate sets this false; when true, completion and the next and previous buttons finish the
     * screen instead of changing video.
     */
    boolean finishOnComplete = false;
    /**
     * Holds the intent's "type" extra; it stays null for a view intent, where onCreate skips
     * intentData.
     */
    String sourceType = null, tag = "video_view_activity";
    LinearLayout nextLayout, previousLayout, playLayout, scaleLayout, equalizerButton;
    private String groupPosition;
    /**
     * True while the landscape fullscreen layout is shown; adjustOrientation reads it to choose
     * which sensor readings may rotate the screen.
     */
    boolean fullscreen = false;
    private OrientationEventListener orientationListener;
    /**
     * Starts at -1 so that the first sensor reading always differs from it and triggers
     * adjustOrientation.
     */
    private int orientationState = -1;
    /**
     * Private and never assigned in this class, so it stays 0: any movement larger than zero
     * pixels passes the slop tests.
     */
    private int touchSlop;
    private int touchDownX;
    private int touchDownY;
    ImageView screenshotButton;
    // Equalizer
    Equalizer equalizer;
    /**
     * A no-argument Handler binds to the thread that creates the activity, so the scheduler's
     * messages run updateProgress there rather than on the scheduler thread.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };
    ImageView nextButton, previousButton;
    /**
     * Used as the loop counter when the "file" branch of intentData copies the received list.
     */
    private int loopIndex;
    /**
     * Cache of the band levels read back after a preset is applied, one per band.
     */
    int bandLevels[];
    private String savedPath;
    short bandLevelMin;
    short bandLevelMax;
    Spinner presetSpinner;
    /**
     * Position in data of the video being played; it may reach data.size() or -1 after the last
     * next or previous step, which onPause and the button handlers account for.
     */
    int currentIndex = 0;
    /**
     * Collects the chosen items for the selection types in intentData; data then points to this
     * same list.
     */
    ArrayList<VideoItem> playlist = new ArrayList<>();
    TextView titleText;
    /**
     * Single-thread scheduler that posts a progress tick every second; onDestroy stops it.
     */
    ScheduledExecutorService scheduler;
    private Bitmap screenshot;
    private MediaMetadataRetriever metadataRetriever;
    /**
     * Spinner labels; position i is passed straight to usePreset(i), and the equalizer's own
     * preset names are not read.
     */
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal",
            "Hip Hop", "Jazz", "Pop", "Rock"};
    ImageView ratioIcon;
    /**
     * Delay in milliseconds before the controls hide after an interaction; onClickToggleClear uses
     * its own fixed 3000.
     */
    public int WaitingTime1 = 3000;
    ProgressBar loadingBar;
    ConnectionChecker connectionChecker;
    /**
     * Starts at 0.0 and is changed only by the pinch listener, which uses it for the zoom label.
     */
    double zoomScale;

    {
        // Runs for every instance before the constructor body; the created objects and the Type
        // are not kept.
        new PathListTypeToken().getType();
        new AppHelper();
        new ArrayList<VideoItem>();
    }

    /**
     * The timer calls the toggle rather than a plain hide, so if the controls are already hidden
     * when it fires they are shown again and the timer is posted once more.
     */
    public static void dismissControlView() {
        onClickToggleClear();
    }

    /**
     * Reads the "_data" column of the first row matched by the query and returns null when there
     * is no cursor or no row. getColumnIndexOrThrow throws IllegalArgumentException if the
     * provider has no such column, and the finally block closes the cursor in that case too.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // moveToFirst returns false for an empty result, which leads to the null return below.
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Resolves a Uri to a file path by its kind: document URIs are handled by provider authority,
     * other content URIs by the "_data" column, and file URIs by their path. Any other case, such
     * as a non-primary storage volume or an unknown scheme, returns null.
     */
    public static String getPath(Context context, Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // An external storage document id has the form volume:relative path; for example
                // "primary:Movies/a.mp4" gives the storage root plus "/Movies/a.mp4".
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a number, so a non-numeric id throws
                // NumberFormatException here.
                String id = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // A media document id has the form type:row id; for example "video:42" queries the
                // video table for _id 42.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // If the type is none of image, video or audio, contentUri is still null when it
                // is passed to the query.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Any other content URI is read by its own "_data" column.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * True when the Uri comes from the external storage documents provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Locking shows the transparent overlay and the unlock icon and hides the controls; unlocking
     * reverses that. Both branches cancel the hide timer without posting it again, so after
     * unlocking the controls stay up until a tap or another posted timer hides them.
     */
    private void setControlsLocked(boolean isLocked) {
        if (isLocked) {
            ivunlock_view.setVisibility(View.VISIBLE);
            rel_transpernt_view.setVisibility(View.VISIBLE);
            updateStartImage();
            llBottomControl.setVisibility(View.GONE);
            TranslateAnimation animate = new TranslateAnimation(
                    0, 0, 0, -llTitleContainer.getHeight());
            animate.setDuration(500);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.INVISIBLE);
            // Cancelling here keeps a pending hide from toggling the controls back on while the
            // screen is locked.
            mHandler.removeCallbacks(mRunnable);
        } else {
            rel_transpernt_view.setVisibility(View.GONE);
            ivunlock_view.setVisibility(View.GONE);
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);
            llBottomControl.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(
                    0, 0, -llTitleContainer.getHeight(), 0);
            animate.setDuration(500);
            // Fill-after keeps the title bar at its end position once the slide-in finishes.
            animate.setFillAfter(true);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Both bars must be VISIBLE for the hide branch; any other mix, such as the INVISIBLE state a
     * swipe leaves, takes the show branch.
     */
    public static void onClickToggleClear() {
        // The hide path slides the title bar up and leaves it INVISIBLE, so its layout space is
        // kept. The slide has no fill-after, so the hidden bar takes no taps once it ends.
        if (llBottomControl.getVisibility() == View.VISIBLE && llTitleContainer.getVisibility() == View.VISIBLE) {
            // Controls are currently showing: hide them
            updateStartImage();
            llBottomControl.setVisibility(View.GONE);
            TranslateAnimation animate = new TranslateAnimation(
                    0, 0, 0, -llTitleContainer.getHeight());
            animate.setDuration(500);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.INVISIBLE);
        } else {
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);
            llBottomControl.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(
                    0, 0, -llTitleContainer.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            llTitleContainer.startAnimation(animate);
            llTitleContainer.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mRunnable);
            // The show path restarts the hide timer with a fixed 3000 ms, so shown controls hide
            // by themselves unless another interaction restarts the timer.
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    /**
     * Only creates the runnable and does not post it; init calls this before setControlsLocked and
     * click, which post and remove it.
     */
    public static void startDismissControlViewTimer() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                dismissControlView();
            }
        };
    }

    /**
     * Does nothing without a player. While playing it hides native_ads and shows the pause icon;
     * otherwise it shows native_ads and the play icon. The one-second tick calls it while playing,
     * and the control handlers call it after state changes.
     */
    public static void updateStartImage() {
        if (mediaPlayer1 == null) {
            return;
        }
        if (mediaPlayer1.isPlaying()) {
            native_ads.setVisibility(View.GONE);
            ivStart.setImageResource(R.drawable.code_pause);
        } else {
            native_ads.setVisibility(View.VISIBLE);
            ivStart.setImageResource(R.drawable.code_play);
        }
    }

    /**
     * Same choice as onVideoSizeChanged: a video taller than wide forces portrait, and anything
     * else, including a square one, sets the fullscreen state and forces landscape.
     */
    public void ChangeScreenOrientation(int vwidth, int vheight) {
        Log.e("TAG", "ChangeScreenOrientation: " + vwidth + " >>> " + vheight);
        if (vwidth < vheight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            fullscreen = true;
            fullscreenIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
            fullscreenIcon.setImageResource(R.drawable.code_full_screen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * The step is a fixed 10 whatever dY is, and it is applied only if the result stays above 0:
     * from 15 it goes to 5, while from 10 it stays at 10.
     */
    private void decreaseBrightness(float dY) {
        int currentBrightness = (int) getBrightness();
        if (currentBrightness - 10 > 0) {
            int newBrightness = currentBrightness - 10;
            setBrightness(activityInstance.getWindow(), newBrightness);
            Log.d("touch", "volumeDown: " + newBrightness);
        }
    }

    /**
     * Adds 10 up to a ceiling of 255: 245 becomes 255, but 250 would give 260, so it stays at 250.
     */
    private void increaseBrightness(float dY) {
        int currentBrightness = (int) getBrightness();
        int newBrightness = currentBrightness + 10;
        if (newBrightness <= 255) {
            Log.e("activityheight1234", String.valueOf(newBrightness));
            setBrightness(activityInstance.getWindow(), newBrightness);
            Log.d("touch", "volumeUp: " + newBrightness);
        }

    }

    /**
     * Writes the system brightness setting, which needs write-settings access, and also sets this
     * window's brightness as a 0 to 1 fraction, then copies the stored value back into the
     * brightness bar.
     */
    void setBrightness(Window window, int value) {
        ContentResolver contentResolver = getContentResolver();
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, a value of 128 gives 128 / 255 ≈ 0.502 for this window.
        layoutParams.screenBrightness = value / 255.0f;
        window.setAttributes(layoutParams);
        seekBar.setProgress(Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Reads the system brightness, with 0 when the setting is missing, and as a side effect moves
     * the brightness bar to it.
     */
    int getBrightness() {
        ContentResolver contentResolver = getContentResolver();
        seekBar.setProgress(Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    // Orientation states: 1 portrait, 2 reverse portrait, 3 landscape, 4 reverse landscape
    @SuppressLint("WrongConstant")
    private void adjustOrientation(int current, int last) {
        // In fullscreen only the two landscape states act, and both ask for sensor landscape so
        // the sensor picks between normal and reversed; portrait readings are ignored.
        if (fullscreen) {
            switch (current) {
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                default:
                    break;
            }
        } else {

            // Outside fullscreen only the two portrait states act, and both ask for sensor
            // portrait.
            switch (current) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity", "Orientation = 270");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The step scales with the drag: dY / screenHeight × maxVolume × 3, truncated. With a height
     * of 2000, a max of 15 and dY 100 this is 2.25, so 2 steps down; dY 40 gives 0.9, which
     * truncates to 0. The result is clamped at 0.
     */
    private void decreaseVolume(float dY) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int newVolume = (int) (dY / screenHeight * maxVolume * 3);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        newVolume = Math.max(currentVolume - newVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        if (newVolume == 0) {
            vol_image.setImageResource(R.drawable.code_volume_off);
        } else {
            vol_image.setImageResource(R.drawable.code_volume_on);
        }
        seekbar_vol.setProgress(newVolume);
        // The player's own left and right gains get the stream step count as well; the lift
        // handler sets them back to 1 and 1.
        mediaPlayer1.setVolume(newVolume, newVolume);
    }

    /**
     * Same step formula as decreaseVolume, but added and clamped at the stream maximum: at 14 of
     * 15 with a step of 2 the result is 15.
     */
    private void increaseVolume(float dY) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int newVolume = (int) (dY / screenHeight * maxVolume * 3);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        newVolume = Math.min(currentVolume + newVolume, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        seekbar_vol.setProgress(newVolume);
        if (newVolume == 0) {
            vol_image.setImageResource(R.drawable.code_volume_off);
        } else {
            vol_image.setImageResource(R.drawable.code_volume_on);
        }
        mediaPlayer1.setVolume(newVolume, newVolume);

    }

    /**
     * Sets the title, then either plays the current item from the start or asks whether to resume,
     * depending on the SHOW_RESUME1 setting and the saved position. prepare() is synchronous, and
     * the player is started in onPrepared. Any exception here, such as an index outside data, goes
     * to cannotplay.
     */
    void startPlayback() {
        Log.e("TAG", "playfunction: ");
        try {
            titleText.setText(data.get(currentIndex).title);

            mRootParam1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The first assignment is replaced at once, so mRootParam1 becomes the surface view's
            // own params object, shared with the zoom and fullscreen code.
            mRootParam1 = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            if (AppSettings.getSettings(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                Log.e(tag, "playfunction:== " + AppSettings.getDuration(getApplicationContext(), "second" + currentIndex) + "     " + AppSettings.getDuration(getApplicationContext(), "minute" + currentIndex));
                // Saved progress counts as finished when hour, minute and second equal the saved
                // totals; then the item restarts with no dialog. For example, 0:12:30 against a
                // total of 0:45:10 opens the resume dialog, while 0:45:10 against 0:45:10
                // restarts. The keys end in currentIndex, so they belong to a list position rather
                // than to a file.
                if (AppSettings.getDuration(getApplicationContext(), "hour" + currentIndex) == AppSettings.getDuration(getApplicationContext(), "total_hour" + currentIndex) && AppSettings.getDuration(getApplicationContext(), "second" + currentIndex) == AppSettings.getDuration(getApplicationContext(), "total_second" + currentIndex) && AppSettings.getDuration(getApplicationContext(), "minute" + currentIndex) == AppSettings.getDuration(getApplicationContext(), "total_minute" + currentIndex)) {
                    try {
                        mediaPlayer1.stop();
                        mediaPlayer1.reset();
                        Log.d(tag, "playfunction: " + data.get(currentIndex).path);
                        mediaPlayer1.setDataSource(data.get(currentIndex).path);
                        mediaPlayer1.prepare();
                    } catch (Exception e) {
                        Log.e("TAG", "playfunction:Exception " + e.getMessage());
                        Log.v(LOGTAG, e.getMessage());
                        cannotplay();
                    }
                    // run() is empty, so this thread ends at once; the on-screen progress comes
                    // from the scheduler tick started in init.
                    new Thread(this).start();
                } else {
                    showResumeDialog();
                }
            } else {
                // With resume prompts turned off, the item is loaded from the start with no check
                // of saved progress.
                mediaPlayer1.reset();
                mediaPlayer1.setDataSource(data.get(currentIndex).path);
                Log.e("TAG", "playfunction:>>>> " + data.get(currentIndex).path);
                mediaPlayer1.prepare();
            }
            updateStartImage();
        } catch (Exception e) {
            // A video that can't be opened or prepared gets the same dialog as in the branch above.
            cannotplay();
        }
    }

    /**
     * Offers to start over or to resume the current item. Both buttons reload the item and attach
     * the current surface before prepare. Any exception while building the dialog, such as an
     * index outside data, is swallowed, and then no dialog appears.
     */
    private void showResumeDialog() {
        try {
            Log.d(tag, "intentData: " + currentIndex + "  >>>size " + data.size() + "     " + data.get(currentIndex).path);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Non-cancelable, so back presses and outside taps do not dismiss it, and the finish()
            // in the cancel listener runs only if the dialog is cancelled in code.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(data.get(currentIndex).title);
            alertDialog.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        mediaPlayer1.reset();
                        mediaPlayer1.setDataSource(data.get(currentIndex).path);
                        Log.d(tag, "intentData: " + currentIndex + "     " + data.get(currentIndex).path);
                        mediaPlayer1.setDisplay(surfaceHolder);
                        mediaPlayer1.prepare();

                    } catch (IOException e) {
                        Log.e("TAG", "intentData:IOException " + e.getMessage());
                        cannotplay();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress1.setProgress(0);
                    skProgress.setMax(mediaPlayer1.getDuration());
                    skProgress1.setMax(mediaPlayer1.getDuration());
                    new Thread(CodeVideoPlayActivity.this).start();
                    updateStartImage();
                }
            });
            // Resume seeks to the exact millisecond stored under "duration" plus the index, which
            // saveResumePosition writes alongside the hour, minute and second fields.
            alertDialog.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (mediaPlayer1 != null) {
                            mediaPlayer1.reset();
                            mediaPlayer1.setDataSource(data.get(currentIndex).path);
                            mediaPlayer1.setDisplay(surfaceHolder);
                            Log.d(tag, "intentData: " + currentIndex + "     " + data.get(currentIndex).path);
                            mediaPlayer1.prepare();
                        }
                        surfaceView.requestFocus();
                        skProgress.setProgress(AppSettings.getDuration(CodeVideoPlayActivity.this.getApplicationContext(), "duration" + currentIndex));
                        skProgress1.setProgress(AppSettings.getDuration(CodeVideoPlayActivity.this.getApplicationContext(), "duration" + currentIndex));
                        // For example, a stored 754000 resumes at 12:34 into the video.
                        mediaPlayer1.seekTo(AppSettings.getDuration(CodeVideoPlayActivity.this.getApplicationContext(), "duration" + currentIndex));
                        skProgress.setMax(mediaPlayer1.getDuration());
                        skProgress1.setMax(mediaPlayer1.getDuration());
                        new Thread(CodeVideoPlayActivity.this).start();
                        updateStartImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();
                }
            });
            // Shown on top of the prepared player; nothing starts until a button is chosen.
            alertDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves back by (int)(dx × 100) / 2 milliseconds: the cast applies to dx × 100, then integer
     * division. A drag of 12.5 px gives 1250 / 2 = 625 ms. The new position is not clamped, so
     * near the start it can be negative when it reaches the label, the bar and seekTo.
     */
    public void backward(float dx) {
        if (mediaPlayer1 != null) {
            int currentPosition = mediaPlayer1.getCurrentPosition();
            // Only skProgress1 is moved here; skProgress catches up on the next tick.
            int newPosition = currentPosition - (int) (dx * 100) / 2;
            forward_text.setText(getDuration(newPosition));
            Log.d("TAG", "forward: " + currentPosition + " +  " + (int) (dx * 100) / 2 + " ==== " + newPosition + " ------------- " + dx);
            skProgress1.setProgress(newPosition);
            mediaPlayer1.seekTo(newPosition);
        }
    }

    /**
     * Mirror of backward: a drag of 8 px gives (int)(800) / 2 = 400 ms forward, with no clamp at
     * the duration.
     */
    public void forward(float dx) {
        if (mediaPlayer1 != null) {
            int currentPosition = mediaPlayer1.getCurrentPosition();
            int newPosition = currentPosition + (int) (dx * 100) / 2;
            forward_text.setText(getDuration(newPosition));
            Log.d("TAG", "forward: " + currentPosition + " +  " + (int) (dx * 100) / 2 + " ==== " + newPosition + " ------------- " + dx + " ---- " + mediaPlayer1.getDuration());
            skProgress1.setProgress(newPosition);
            mediaPlayer1.seekTo(newPosition);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds with integer division. For example,
     * 3725000 ms is 3725 s: 5 seconds, 2 minutes and 1 hour, giving "1:02:05". 65000 ms has no
     * hours and gives "01:05". Digits follow the default locale.
     */
    public static String getDuration(int position) {

        position /= 1000;
        int secs = position % 60;
        position /= 60;
        int mins = position % 60;
        position /= 60;
        int hours = position;

        StringBuilder buf = new StringBuilder();

        Formatter formatter = new Formatter(buf, Locale.getDefault());

        buf.setLength(0);

        // The hours field is shown only when it is above zero, so short videos use the two-field
        // form.
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, mins, secs).toString();
        } else {
            return formatter.format("%02d:%02d", mins, secs).toString();
        }
    }

    /**
     * Handles a video that fails to load. For a view intent it stops and resets the player without
     * a dialog. Otherwise a dialog names the item, and both OK and cancel move on to the next item
     * in data.
     */
    public void cannotplay() {
        // A view intent has no list to move through, so there is nothing to advance to.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            mediaPlayer1.stop();
            mediaPlayer1.reset();

        } else {
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(data.get(currentIndex).title);
                alertDialog.setMessage("This video can't play");


                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Steps to the next item; at the end of data nothing is loaded, but
                            // the bars are still reset and their max is read from the player.
                            currentIndex++;
                            if (currentIndex < data.size()) {
                                mediaPlayer1.reset();
                                mediaPlayer1.setDataSource(data.get(currentIndex).path);
                                Log.d(tag, "intentData: " + currentIndex + "     " + data.get(currentIndex).path);
                                mediaPlayer1.setDisplay(surfaceHolder);
                                mediaPlayer1.prepare();
                                titleText.setText(data.get(currentIndex).title);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException ignored) {

                        }
                        surfaceView.requestFocus();
                        skProgress.setProgress(0);
                        skProgress1.setProgress(0);
                        skProgress.setMax(mediaPlayer1.getDuration());
                        skProgress1.setMax(mediaPlayer1.getDuration());


                        new Thread(CodeVideoPlayActivity.this).start();
                        updateStartImage();
                    }
                });
                // The dialog is cancelable, so a back press or outside tap runs this path, which
                // advances the same way as OK but catches only IOException.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        try {

                            currentIndex++;
                            if (currentIndex < data.size()) {
                                mediaPlayer1.reset();
                                mediaPlayer1.setDataSource(data.get(currentIndex).path);
                                Log.d(tag, "intentData: " + currentIndex + "     " + data.get(currentIndex).path);
                                mediaPlayer1.setDisplay(surfaceHolder);
                                mediaPlayer1.prepare();
                                titleText.setText(data.get(currentIndex).title);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        surfaceView.requestFocus();
                        skProgress.setProgress(0);
                        skProgress1.setProgress(0);
                        skProgress.setMax(mediaPlayer1.getDuration());
                        skProgress1.setMax(mediaPlayer1.getDuration());


                        new Thread(CodeVideoPlayActivity.this).start();

                        updateStartImage();

                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                Log.e(tag, "cannotplay: " + e.getMessage());
            }
        }
    }

    /**
     * Opens the system screen where the user can let this package change system settings; the
     * brightness swipe calls it on each move event while that access is missing, and each call
     * builds a new dialog.
     */
    private void showWriteSettingsDialog() { // Ask the user to grant the write settings permission
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        String msg = "Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter";
        builder.setTitle("Important!");
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The package Uri directs the settings screen to this app's own entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.show();

    }

    /**
     * Wires the click, seek and touch listeners for the controls; init calls it last, after all
     * the views are found and the player exists.
     */
    @SuppressLint("WrongConstant")
    public void click() {
        // The lock and unlock icons flip the same flag, and setControlsLocked applies it.
        ivlock_view.setOnClickListener(v -> {
            if (isLockEnable1) {
                isLockEnable1 = false;
            } else {
                isLockEnable1 = true;
            }
            setControlsLocked(isLockEnable1);

        });
        ivunlock_view.setOnClickListener(v -> {
            if (isLockEnable1) {
                isLockEnable1 = false;
            } else {
                isLockEnable1 = true;
            }
            setControlsLocked(isLockEnable1);

        });
        // User drags seek the player and restart the hide timer. The progress changes the tick
        // makes arrive with fromUser false, so they skip the seek.
        skProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer1 != null) {
                        if (fromUser) {
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.postDelayed(mRunnable, WaitingTime1);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int total = mediaPlayer1.getDuration();
                            int current = mediaPlayer1.getCurrentPosition();
                            Log.e("musictimeghsufeghh", total + "  " + current);
                            mediaPlayer1.seekTo(progress);
                            currentTimeText.setText(AdInitializer.stringForTime(progress));
                        }
                        // This runs for every progress change, from the user or not, so the
                        // per-second setProgress in updateProgress also keeps the resume point up
                        // to date while playing.
                        saveResumePosition(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);


            }
        });

        // Grabs the frame at the current position with a new MediaMetadataRetriever and shows it
        // in a dialog with Cancel and Save; Save writes it through saveScreenshot.
        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = mediaPlayer1.getCurrentPosition();
                metadataRetriever = new MediaMetadataRetriever();
                // A file another app handed over is not in data; its path is read from the intent.
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    metadataRetriever.setDataSource(getPath(getApplicationContext(), getIntent().getData()));
                } else {
                    metadataRetriever.setDataSource(data.get(currentIndex).path);
                }
                // getFrameAtTime takes microseconds, so 12345 ms becomes 12345000 µs; without an
                // option argument it uses the closest sync frame, so the picture can be a nearby
                // key frame rather than the exact one.
                screenshot = metadataRetriever.getFrameAtTime(currentPosition * 1000L);
                // Non-cancelable, so the dialog closes only through Cancel or Save.
                final Dialog dialog = new Dialog(CodeVideoPlayActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.code_screenshot_dialog);
                ImageView image = dialog.findViewById(R.id.img_ss);
                image.setImageBitmap(screenshot);
                TextView dialogCancel = dialog.findViewById(R.id.txt_cancel);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView dialogSave = dialog.findViewById(R.id.txt_save);
                dialogSave.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        saveScreenshot(screenshot);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Toggles between the portrait layout, sized to the video's own pixel size, and landscape
        // fullscreen, sized to fit the screen. Both directions restart the hide timer.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);

                // Leaving fullscreen: the surface returns to the video's pixel size, and any
                // exception, such as a released player, is ignored.
                if (fullscreen) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    fullscreen = false;
                    fullscreenIcon.setImageResource(R.drawable.code_portrait);
                    try {
                        int mVideoWidth = mediaPlayer1.getVideoWidth();
                        int mVideoHeight = mediaPlayer1.getVideoHeight();
                        mRootParam1.width = mVideoWidth;
                        mRootParam1.height = mVideoHeight;
                        surfaceView.setFixedVideoSize(mVideoWidth, mVideoHeight);
                        surfaceView.invalidate();
                    } catch (Exception e) {

                    }

                } else {
                    int mVideoWidth = mediaPlayer1.getVideoWidth();
                    int mVideoHeight = mediaPlayer1.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + mVideoWidth + " ?? " + mVideoHeight);
                    // Fitting example: a 1920×1080 video gives a proportion of 1.778; a 1080×2340
                    // screen gives 0.4615. The video is wider, so the width becomes 1080 and the
                    // height 1080 / 1.778 ≈ 607.
                    float videoProportion = (float) mVideoWidth / (float) mVideoHeight;
                    DisplayMetrics dm = new DisplayMetrics();

                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int mSurfaceWidth = dm.widthPixels;
                    int mSurfaceHeight = dm.heightPixels;
                    float screenProportion = (float) mSurfaceWidth / (float) mSurfaceHeight;

                    // When the screen is wider than the video instead, the height fills the screen
                    // and the width follows the video's proportion.
                    if (videoProportion > screenProportion) {
                        mRootParam1.width = mSurfaceWidth;
                        mRootParam1.height = (int) ((float) mSurfaceWidth / videoProportion);
                    } else {
                        try {
                            mRootParam1.width = (int) (videoProportion * (float) mSurfaceHeight);
                            mRootParam1.height = mSurfaceHeight;
                        } catch (Exception e) {
                        }
                    }

                    if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {

                        // For a view intent the surface gets a fixed 1024×1024 size; the fitted
                        // size computed above stays in mRootParam1 but is not passed to
                        // setFixedVideoSize.
                        surfaceView.setFixedVideoSize(1024, 1024);
                        surfaceView.invalidate();
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        fullscreen = true;
                        fullscreenIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
                        fullscreenIcon.setImageResource(R.drawable.code_full_screen);


                    } else {
                        //set full screen before changing the icon
                        surfaceView.setFixedVideoSize(mRootParam1.width, mRootParam1.height);
                        surfaceView.invalidate();
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        fullscreen = true;
                        fullscreenIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
                        fullscreenIcon.setImageResource(R.drawable.code_full_screen);
                    }
                }
            }
        });
        // Goes through onBackPressed, so the resume point is saved and the player released before
        // the screen closes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Advances to the next item and starts it at once. At the end of data, or while
        // MediaLibrary.searchable1 is true, it leaves through onBackPressed instead. A load
        // failure goes to cannotplay, which advances once more.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, WaitingTime1);
                    if (finishOnComplete) {

                        finishOnComplete = false;
                        finish();
                    } else {
                        updateStartImage();
                        // The index is raised before the bounds test, so leaving at the end passes
                        // data.size() on to onPause.
                        currentIndex++;
                        // Prepared synchronously and started here directly, so playback does not
                        // depend on the resume dialog path.
                        if (data.size() > currentIndex && !MediaLibrary.searchable1) {

                            mediaPlayer1.reset();
                            mediaPlayer1.setDataSource(data.get(currentIndex).path);
                            mediaPlayer1.prepare();
                            mediaPlayer1.start();
                            skProgress.setProgress(0);
                            skProgress.setMax(mediaPlayer1.getDuration());
                            skProgress1.setProgress(0);
                            skProgress1.setMax(mediaPlayer1.getDuration());
                            titleText.setText(data.get(currentIndex).title);
                            new Thread(CodeVideoPlayActivity.this).start();

                        } else {
                            onBackPressed();
                        }

                    }
                } catch (Exception e) {
                    cannotplay();
                }
            }
        });
        // Steps back one item and starts it; below index 0, with an empty list, or while
        // MediaLibrary.searchable1 is true, it leaves through onBackPressed. A load failure shows
        // its own dialog, which steps back once more.
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, WaitingTime1);
                    if (finishOnComplete) {
                        finishOnComplete = false;
                        finish();
                    } else {
                        updateStartImage();
                        currentIndex--;

                        // At index 0 this makes currentIndex -1, so the test fails and the screen
                        // closes.
                        if (currentIndex >= 0 && data.size() > 0 && !MediaLibrary.searchable1) {

                            mediaPlayer1.reset();
                            mediaPlayer1.setDataSource(data.get(currentIndex).path);
                            mediaPlayer1.prepare();
                            mediaPlayer1.start();
                            skProgress.setProgress(0);
                            skProgress.setMax(mediaPlayer1.getDuration());
                            skProgress1.setProgress(0);
                            skProgress1.setMax(mediaPlayer1.getDuration());
                            titleText.setText(data.get(currentIndex).title);


                            new Thread(CodeVideoPlayActivity.this).start();
                        } else {
                            onBackPressed();
                        }

                    }
                } catch (Exception e) {
                    // Mirrors cannotplay, but both OK and cancel move backwards instead of
                    // forwards.
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CodeVideoPlayActivity.this);
                    alertDialog.setTitle(data.get(currentIndex).title);
                    alertDialog.setMessage("This video can't play");
                    alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Skips the failed item by stepping back again; at -1 nothing is
                                // loaded, but the bars are still reset.
                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer1.reset();
                                    mediaPlayer1.setDataSource(data.get(currentIndex).path);
                                    Log.d(tag, "intentData: " + currentIndex + "     " + data.get(currentIndex).path);
                                    mediaPlayer1.setDisplay(surfaceHolder);
                                    mediaPlayer1.prepare();
                                    titleText.setText(data.get(currentIndex).title);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            skProgress1.setProgress(0);
                            skProgress.setMax(mediaPlayer1.getDuration());
                            skProgress1.setMax(mediaPlayer1.getDuration());
                            new Thread(CodeVideoPlayActivity.this).start();
                            updateStartImage();
                        }
                    });

                    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.e("dialogcancle", "dialogcancle");
                            try {
                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer1.reset();
                                    mediaPlayer1.setDataSource(data.get(currentIndex).path);
                                    Log.d(tag, "intentData: " + currentIndex + "     " + data.get(currentIndex).path);
                                    mediaPlayer1.setDisplay(surfaceHolder);
                                    mediaPlayer1.prepare();
                                    titleText.setText(data.get(currentIndex).title);
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            skProgress1.setProgress(0);
                            skProgress.setMax(mediaPlayer1.getDuration());
                            skProgress1.setMax(mediaPlayer1.getDuration());
                            new Thread(CodeVideoPlayActivity.this).start();
                            updateStartImage();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
        // Toggles play and pause, restarts the hide timer and updates the icon and native_ads to
        // match.
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);

                if (mediaPlayer1.isPlaying()) {
                    mediaPlayer1.pause();
                } else {
                    mediaPlayer1.start();
                }
                updateStartImage();

            }
        });
        // Each tap applies the next zoom step, so four taps return to the first size.
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);
                Log.d(tag, "onClick: countdsds  " + zoomMode);
                toggleZoom();
            }
        });
        // Shows or hides the equalizer panel; a confirmed single tap on the main layout also hides
        // it.
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (layout_equilizer.getVisibility() == View.VISIBLE) {
                    layout_equilizer.setVisibility(View.GONE);
                } else {
                    layout_equilizer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Returning true claims touches that reach the bar itself, so they are not passed on to
        // the layouts behind it, and each one restarts the hide timer.
        llBottomControl.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);
                return true;
            }
        });
        // Main gesture handler for the video area. Vertical drags on the left half change
        // brightness, vertical drags elsewhere change volume, and horizontal drags seek. Returning
        // true keeps the move and lift events coming here.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detectors see each event first. A pinch runs onScaleBegin, which clears all
                // three mode flags, so the move branch below then does nothing but update the
                // start point.
                gestureDetector.onTouchEvent(event);
                float x = event.getX();
                float y = event.getY();
                scaleDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = x;
                        touchStartY = y;
                        touchDownX = (int) x;
                        touchDownY = (int) y;
                        break;
                    // Lift ends any swipe: the mode flags go back to all true and the indicators
                    // are hidden. An exception here, such as from a released player, finishes the
                    // screen.
                    case MotionEvent.ACTION_UP:
                        try {

                            // Restores full player gain after a seek drag muted it or a volume
                            // drag set it to the stream step count.
                            mediaPlayer1.setVolume(1, 1);
                            brightnessMode = true;
                            volumeMode = true;
                            seekMode = true;
                            zooming = true;
                            zoomText.setVisibility(View.GONE);
                            bright_image.setVisibility(View.GONE);
                            seekBar.setVisibility(View.GONE);
                            vol_image.setVisibility(View.GONE);
                            seekbar_vol.setVisibility(View.GONE);
                            getRlParent.setVisibility(View.GONE);
                            forward_text.setVisibility(View.GONE);
                            // Both branches below set moved back to true, so in this listener the
                            // test has no lasting effect.
                            if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                                moved = false;
                            }
                            touchStartX = 0;
                            touchStartY = 0;
                            touchDownX = 0;
                            if (!moved) {
                                moved = true;
                            } else {
                                moved = true;
                            }
                        } catch (Exception ignored) {
                            finish();
                        }
                        break;
                    // touchStartX and touchStartY are moved to the current point at the end of
                    // each move, so dx and dy are deltas since the previous event, not since the
                    // finger went down.
                    case MotionEvent.ACTION_MOVE:
                        float dx = x - touchStartX;
                        float dy = y - touchStartY;
                        boolean verticalMove;
                        if (Math.abs(dx) > touchSlop && Math.abs(dy) > touchSlop) {
                            // A mostly vertical drag (|dx| < |dy|) picks brightness or volume,
                            // and a mostly horizontal one picks seeking.
                            verticalMove = Math.abs(dx) < Math.abs(dy);
                        } else if (Math.abs(dx) < touchSlop && Math.abs(dy) > touchSlop) {
                            // Only the vertical distance is past the slop, so the move counts as
                            // vertical.
                            verticalMove = true;
                        } else if (Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                            verticalMove = false;
                        } else {
                            // movement too small to act on
                            return true;
                        }
                        // Once volume is chosen, brightnessMode is false, so moving into the left
                        // half keeps changing volume. Once brightness is chosen, volumeMode is
                        // false, so a move that crosses into the right half does nothing.
                        if (verticalMove) {
                            if (x < screenWidth / 2 && brightnessMode) {
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                bright_image.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.VISIBLE);
                                vol_image.setVisibility(View.GONE);
                                seekbar_vol.setVisibility(View.GONE);
                                getRlParent.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);
                                brightnessMode = true;
                                volumeMode = false;
                                seekMode = false;
                                zooming = false;
                                // From Android 6.0 writing system settings needs the user's grant,
                                // so without it the dialog is shown and brightness is left
                                // unchanged.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        showWriteSettingsDialog();
                                    } else {
                                        if (dy > 0) {
                                            decreaseBrightness(Math.abs(dy));
                                        } else if (dy < 0) {
                                            increaseBrightness(Math.abs(dy));
                                        }
                                    }
                                } else {
                                    if (dy > 0) {
                                        decreaseBrightness(Math.abs(dy));
                                    } else if (dy < 0) {
                                        increaseBrightness(Math.abs(dy));
                                    }
                                }
                            } else if (volumeMode) {
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                vol_image.setVisibility(View.VISIBLE);
                                seekbar_vol.setVisibility(View.VISIBLE);
                                bright_image.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                getRlParent.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);
                                brightnessMode = false;
                                volumeMode = true;
                                seekMode = false;
                                zooming = false;
                                if (dy > 0) {
                                    decreaseVolume(Math.abs(dy));
                                } else if (dy < 0) {
                                    increaseVolume(Math.abs(dy));
                                }
                            }
                        } else if (seekMode) {
                            if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                updateStartImage();
                                llBottomControl.setVisibility(View.INVISIBLE);
                                llTitleContainer.setVisibility(View.INVISIBLE);
                            }
                            zoomText.setVisibility(View.GONE);
                            bright_image.setVisibility(View.GONE);
                            seekBar.setVisibility(View.GONE);
                            vol_image.setVisibility(View.GONE);
                            seekbar_vol.setVisibility(View.GONE);
                            getRlParent.setVisibility(View.VISIBLE);
                            forward_text.setVisibility(View.VISIBLE);
                            brightnessMode = false;
                            volumeMode = false;
                            seekMode = true;
                            zooming = false;
                            // The player is muted while scrubbing; the lift handler sets its
                            // volume back to 1 and 1.
                            mediaPlayer1.setVolume(0, 0);
                            if (dx > 0) {
                                forward(Math.abs(dx));
                            } else if (dx < 0) {
                                backward(Math.abs(dx));
                            }
                        }
                        // Resetting the start point makes the next move event measure only its own
                        // step.
                        touchStartX = x;
                        touchStartY = y;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reads column 0 of the first row the Uri returns, keeps the text after its last ':' as a
     * video row id, and looks up that row's DATA path. For example, "video:42" becomes "42". An
     * empty result makes getString throw, because neither moveToFirst result is checked.
     */
    public String getImagePath(Uri uriVideo) {
        Cursor cursor = getContentResolver().query(uriVideo, null, null,
                null, null);
        cursor.moveToFirst();

        String document_id = cursor.getString(0);
        // With no ':' in the text, lastIndexOf returns -1, so the whole string is kept.
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String code_path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        cursor.close();
        Log.e("Path", code_path);
        return code_path;
    }

    /**
     * Cycles the surface through four sizes: the video's pixel size, a fit to the screen, five
     * times the pixel size, and a 4:3 box. The icon changes at each step. A step that throws
     * leaves zoomMode unchanged, so the next tap tries the same step again.
     */
    private void toggleZoom() {
        switch (zoomMode) {
            // Step 0 uses the video's own pixels, for example 1280×720.
            case 0:

                try {
                    int mVideoWidth = mediaPlayer1.getVideoWidth();
                    int mVideoHeight = mediaPlayer1.getVideoHeight();
                    mRootParam1.width = mVideoWidth;
                    mRootParam1.height = mVideoHeight;
                    surfaceView.setFixedVideoSize(mVideoWidth, mVideoHeight);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.code_scale);
                    zoomMode++;
                } catch (Exception e) {

                }
                break;
            // Step 1 uses the same fit-to-screen calculation as entering fullscreen.
            case 1:
                try {
                    int mVideoWidth = mediaPlayer1.getVideoWidth();
                    int mVideoHeight = mediaPlayer1.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + mVideoWidth + " ?? " + mVideoHeight);
                    float videoProportion = (float) mVideoWidth / (float) mVideoHeight;
                    DisplayMetrics dm = new DisplayMetrics();

                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int mSurfaceWidth = dm.widthPixels;
                    int mSurfaceHeight = dm.heightPixels;
                    float screenProportion = (float) mSurfaceWidth / (float) mSurfaceHeight;

                    if (videoProportion > screenProportion) {
                        mRootParam1.width = mSurfaceWidth;
                        mRootParam1.height = (int) ((float) mSurfaceWidth / videoProportion);
                    } else {
                        mRootParam1.width = (int) (videoProportion * (float) mSurfaceHeight);
                        mRootParam1.height = mSurfaceHeight;
                    }
                    surfaceView.setFixedVideoSize(mRootParam1.width, mRootParam1.height);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.code_original);
                    zoomMode++;
                } catch (Exception e) {

                }
                break;
            // Step 2 multiplies the pixel size by five: 1280×720 becomes 6400×3600.
            case 2:
                try {
                    int mVideoWidth = mediaPlayer1.getVideoWidth() * 5;
                    int mVideoHeight = mediaPlayer1.getVideoHeight() * 5;
                    mRootParam1.width = mVideoWidth;
                    mRootParam1.height = mVideoHeight;
                    surfaceView.setFixedVideoSize(mVideoWidth, mVideoHeight);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.code_zoom);
                    zoomMode++;
                } catch (Exception e) {

                }
                break;
            // Step 3 builds a 4:3 box from the shorter screen side, dividing before multiplying: a
            // portrait width of 1080 gives 1080×810, a landscape height of 1080 gives 810×1080,
            // and 1082 also gives 810, because 1082 / 4 = 270.
            case 3:
                try {
                    int tmpWidth, tmpHeight;
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    if (dm.widthPixels < dm.heightPixels) {
                        tmpWidth = dm.widthPixels;
                        tmpHeight = dm.widthPixels / 4 * 3;
                    } else {
                        tmpWidth = dm.heightPixels / 4 * 3;
                        tmpHeight = dm.heightPixels;
                    }
                    mRootParam1.width = tmpWidth;
                    mRootParam1.height = tmpHeight;
                    surfaceView.setFixedVideoSize(tmpWidth, tmpHeight);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.code_strach);
                    // Wrapping to 0 restarts the cycle at the pixel-size step.
                    zoomMode = 0;
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screen in this order: views, detectors and seek buttons, the player and its
     * listeners, the equalizer, the progress tick, the status bar colour, the initial control
     * state, and finally the listeners in click. It must run after setContentView and before the
     * surface exists, since surfaceCreated needs mediaPlayer1.
     */
    public void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activityInstance = this;
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // The surface callbacks drive loading: surfaceCreated attaches the display and starts the
        // current item.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        getRlParent = findViewById(R.id.forward);
        forward_text = findViewById(R.id.forward_text);
        screenshotButton = findViewById(R.id.ivScreenShot);
        forward_text.setVisibility(View.GONE);
        getRlParent.setVisibility(View.GONE);
        ivStart = findViewById(R.id.start);
        native_ads = findViewById(R.id.native_ads);
        fullscreenIcon = findViewById(R.id.fullscreen);
        skProgress = findViewById(R.id.progress);
        skProgress1 = findViewById(R.id.progress1);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        currentTimeText2 = findViewById(R.id.current1);
        totalTimeText2 = findViewById(R.id.total1);
        llBottomControl = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        parentLayout = findViewById(R.id.parentview);
        llTitleContainer = findViewById(R.id.title_container);
        ivlock_view = findViewById(R.id.lock_view);
        ivunlock_view = findViewById(R.id.ivunlock_view);
        rel_transpernt_view = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Pinch gestures go to ZoomScaleListener and taps to TapGestureListener; both detectors
        // are fed from the main layout's touch listener and from onTouchEvent.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ZoomScaleListener());


        gestureDetector = new GestureDetector(getApplicationContext(), new TapGestureListener());
        // Pixel size of the display at this moment; the swipe handlers read these later.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backword);
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);

        rewindButton = findViewById(R.id.btn_back1);
        // Steps back 5 s, clamped at 0: from 3200 ms it goes to 0, and from 12000 ms to 7000 ms.
        // The label then shows the position read back after the seek.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions of 5000 ms or less go straight to the start so that the seek target is
                // never negative.
                if (mediaPlayer1.getCurrentPosition() <= 5000) {
                    mediaPlayer1.seekTo(0);
                } else {
                    mediaPlayer1.seekTo(mediaPlayer1.getCurrentPosition() - 5000);
                }
                currentTimeText.setText(AdInitializer.stringForTime(mediaPlayer1.getCurrentPosition()));
            }
        });
        skipForwardButton = findViewById(R.id.btn_for1);
        // Steps forward 5 s, clamped at the duration: 58000 ms in a 60000 ms video goes to 60000.
        skipForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer1.getCurrentPosition() + 5000 >= mediaPlayer1.getDuration()) {
                    mediaPlayer1.seekTo(mediaPlayer1.getDuration());
                } else {
                    mediaPlayer1.seekTo(mediaPlayer1.getCurrentPosition() + 5000);
                }
                currentTimeText.setText(AdInitializer.stringForTime(mediaPlayer1.getCurrentPosition()));
            }
        });
        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        equalizerButton = findViewById(R.id.lin_equalizer);
        layout_equilizer = findViewById(R.id.layout_equilizer);
        zoomText = findViewById(R.id.zoom_percentage);
        zoomText.setVisibility(View.GONE);
        // onCreate has set finishOnComplete to false before this runs, so on this path the enabled
        // icons are chosen.
        if (finishOnComplete) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setBackgroundResource(R.drawable.code_pre_disable);
            nextButton.setBackgroundResource(R.drawable.code_next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setBackgroundResource(R.drawable.code_pre);
            nextButton.setBackgroundResource(R.drawable.code_next);
        }

        mainLayout = findViewById(R.id.main_layout);
        bright_image = findViewById(R.id.brightness);
        seekBar = findViewById(R.id.broght_seek);
        // Removing the thumbs makes these bars plain level indicators.
        skProgress.setThumb(null);
        skProgress.setPadding(5, 5, 5, 5);
        seekBar.setThumb(null);
        seekBar.setPadding(5, 5, 5, 5);
        skProgress1.setThumb(null);
        skProgress1.setPadding(5, 5, 5, 5);
        vol_image = findViewById(R.id.volume);
        seekbar_vol = findViewById(R.id.volume_seek);
        seekbar_vol.setThumb(null);
        seekbar_vol.setPadding(5, 5, 5, 5);

        equalizerBand1 = findViewById(R.id.equilizer_Band1);
        equalizerBand2 = findViewById(R.id.equilizer_Band2);
        equalizerBand3 = findViewById(R.id.equilizer_Band3);
        equalizerBand4 = findViewById(R.id.equilizer_Band4);
        equalizerBand5 = findViewById(R.id.equilizer_Band5);
        // A fresh player with this activity as every listener; onPrepared later stores the
        // prepared player back into the same field.
        mediaPlayer1 = new MediaPlayer();
        mediaPlayer1.setOnCompletionListener(this);
        mediaPlayer1.setOnErrorListener(this);
        mediaPlayer1.setOnInfoListener(this);
        mediaPlayer1.setOnPreparedListener(this);
        mediaPlayer1.setOnSeekCompleteListener(this);
        mediaPlayer1.setOnVideoSizeChangedListener(this);

        bandLevels = new int[5];
        try {
            // The Equalizer attaches to this player's audio session at priority 0; creating it can
            // throw on devices without support, and the catch below then leaves the panel empty.
            equalizer = new Equalizer(0, mediaPlayer1.getAudioSessionId());
            Log.e("ddd", " " + equalizer);
            equalizer.setEnabled(true);
            // Bands 0 to 4 are read directly below; on a device that reports fewer bands,
            // getBandLevel throws and the catch skips the rest of this block, including the preset
            // spinner. Example mapping: with a range of -1500 to 1500, the max is 3000 and a level
            // of 300 shows as progress 1800.
            int bands = equalizer.getNumberOfBands();
            bandLevelMin = equalizer.getBandLevelRange()[0];
            bandLevelMax = equalizer.getBandLevelRange()[1];

            // The bar maximum is the width of the level range, so progress 0 is the lowest level and
            // the maximum is the highest. Each bar starts at its band's level, before the listeners
            // are attached, so opening the player changes no level.
            equalizerBand1.setMax(bandLevelMax - bandLevelMin);
            equalizerBand1.setProgress(equalizer.getBandLevel((short) 0) - bandLevelMin);
            equalizerBand2.setMax(bandLevelMax - bandLevelMin);
            equalizerBand2.setProgress(equalizer.getBandLevel((short) 1) - bandLevelMin);
            equalizerBand3.setMax(bandLevelMax - bandLevelMin);
            equalizerBand3.setProgress(equalizer.getBandLevel((short) 2) - bandLevelMin);
            equalizerBand4.setMax(bandLevelMax - bandLevelMin);
            equalizerBand4.setProgress(equalizer.getBandLevel((short) 3) - bandLevelMin);
            equalizerBand5.setMax(bandLevelMax - bandLevelMin);
            equalizerBand5.setProgress(equalizer.getBandLevel((short) 4) - bandLevelMin);
            seekBars[0] = equalizerBand1;
            seekBars[1] = equalizerBand2;
            seekBars[2] = equalizerBand3;
            seekBars[3] = equalizerBand4;
            seekBars[4] = equalizerBand5;
            equalizerBand1.setOnSeekBarChangeListener(this);
            equalizerBand2.setOnSeekBarChangeListener(this);
            equalizerBand3.setOnSeekBarChangeListener(this);
            equalizerBand4.setOnSeekBarChangeListener(this);
            equalizerBand5.setOnSeekBarChangeListener(this);
            presetSpinner = findViewById(R.id.spinnergo);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getApplicationContext(),
                    R.layout.code_spinner_item, presetNames);
            adapter.setDropDownViewResource(R.layout.code_spinner_item_dropdown);
            presetSpinner.setAdapter(adapter);
            // Applies the chosen preset, then reads the five resulting levels back into the bars.
            // Those setProgress calls reach onProgressChanged, which writes the same levels back
            // to the equalizer.
            presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            equalizer.usePreset((short) 0);
                            break;

                        case 1:
                            equalizer.usePreset((short) 1);
                            break;

                        case 2:
                            equalizer.usePreset((short) 2);
                            break;

                        case 3:
                            equalizer.usePreset((short) 3);
                            break;

                        case 4:
                            equalizer.usePreset((short) 4);
                            break;

                        case 5:
                            equalizer.usePreset((short) 5);
                            break;

                        case 6:
                            equalizer.usePreset((short) 6);
                            break;

                        case 7:
                            equalizer.usePreset((short) 7);
                            break;

                        case 8:
                            equalizer.usePreset((short) 8);
                            break;

                        case 9:
                            equalizer.usePreset((short) 9);
                            break;
                    }
                    // Converting each level to progress with level − bandLevelMin keeps the bars
                    // on the same scale set in init.
                    for (int i = 0; i < 5; i++) {
                        bandLevels[i] = equalizer.getBandLevel((short) i);
                        seekBars[i].setProgress(bandLevels[i] - bandLevelMin);
                    }

                    equalizerBand1.updateThumb();
                    equalizerBand2.updateThumb();
                    equalizerBand3.updateThumb();
                    equalizerBand4.updateThumb();
                    equalizerBand5.updateThumb();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            // Where the device has no equalizer for this session, the panel stays empty.
            Log.e("jjj", " " + e.getMessage());
        }

        ratioIcon = findViewById(R.id.ratio);
        // The first tick comes after 200 ms and the next ones 1000 ms after each run ends; each
        // tick only posts a message, so updateProgress runs on updateHandler's thread.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                updateHandler.sendMessage(updateHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        // This runs after onCreate's colouring, so the status bar ends with this colour while the
        // navigation bar keeps the one set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }
        // These INVISIBLE states are replaced at once by setControlsLocked below, which on the
        // unlocked start path makes both bars VISIBLE.
        llBottomControl.setVisibility(View.INVISIBLE);
        llTitleContainer.setVisibility(View.INVISIBLE);
        startDismissControlViewTimer();
        // With the lock off this shows the controls with a slide-in and cancels the timer without
        // posting it, so the controls stay up until the first tap toggles them.
        setControlsLocked(isLockEnable1);
        click();
    }

    /**
     * Builds data from the intent extras according to "type", then calls init. The extras must
     * hold a non-null "type", because each test calls equalsIgnoreCase on it before the != null
     * check is reached; a missing type ends in a NullPointerException at the first test.
     */
    @SuppressLint("WrongConstant")
    public void intentData() {
        data = new ArrayList<>();
        loadingBar = findViewById(R.id.app_video_loading);
        // "position" is read from the extras and becomes currentIndex; Bundle.getInt gives 0 when
        // the key is absent.
        currentIndex = getIntent().getExtras().getInt("position");
        sourceType = getIntent().getExtras().getString("type");

        currentIndex = getIntent().getExtras().getInt("position");
        // code_folder plays the serialized "Data" list as it is, and also keeps "group" as
        // groupId, which onPause saves.
        if (sourceType.equalsIgnoreCase("code_folder") && sourceType != null) {
            groupId = getIntent().getExtras().getString("group");
            data = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
        } else if (sourceType.equalsIgnoreCase("file_selected") && sourceType != null) {

            // "list" holds colon-separated indices into "Data": for example "0:3:5" selects items
            // 0, 3 and 5 in that order. A non-numeric part throws NumberFormatException.
            // currentIndex then indexes this shorter list.
            fileList = getIntent().getExtras().getString("list");
            data = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");

            String[] fileIndex = fileList.split(":");
            for (String aFileIndex : fileIndex) {
                playlist.add(data.get(Integer.parseInt(aFileIndex)));
            }
            data.clear();
            data = playlist;
            Log.e("dadad", "" + playlist);
        } else if (sourceType.equalsIgnoreCase("group_file_selected") && sourceType != null) {

            // Same index format as file_selected, but the indices select from the path list of
            // group "pos" in MediaLibrary.groups.
            fileList = getIntent().getExtras().getString("list");
            groupPosition = getIntent().getExtras().getString("pos");
            String[] fileIndex = fileList.split(":");
            for (String aFileIndex : fileIndex) {
                playlist.add(MediaLibrary.groups.get(Integer.parseInt(groupPosition)).getPathlist().get(Integer.parseInt(aFileIndex)));
            }
            data.clear();
            data = playlist;
            Log.e("dadad", "" + playlist);
        } else if (sourceType.equalsIgnoreCase("file") && sourceType != null) {
            // Copies the received "data" list item by item into playlist, which becomes data.
            groupPosition = getIntent().getExtras().getString("pos");
            ArrayList<VideoItem> receivedList = new ArrayList<>();
            receivedList = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
            for (loopIndex = 0; loopIndex < receivedList.size(); loopIndex++) {
                Log.e("dadad", "" + loopIndex);
                playlist.add(receivedList.get(loopIndex));
            }
            Log.e("dadad", "" + playlist);
            data.clear();
            data = playlist;

        } else if (sourceType.equalsIgnoreCase("lastplay") && sourceType != null) {
            // lastplay plays the whole path list of group "group" from MediaLibrary, with
            // "position" as the start.
            groupId = getIntent().getExtras().getString("group");
            data = new ArrayList<>();
            data = MediaLibrary.groups.get(Integer.parseInt(groupId)).getPathlist();
        } else if (sourceType.equalsIgnoreCase("URL") && sourceType != null) {
            // A URL is wrapped in a single item whose title is the URL itself; the loading bar
            // stays visible until onPrepared hides it.
            String videoURL = getIntent().getStringExtra("VURL");
            Log.e("FileData", videoURL);
            VideoItem vItem = new VideoItem();
            vItem.path = videoURL;
            vItem.title = videoURL;
            data = new ArrayList<>();
            data.add(vItem);
            loadingBar.setVisibility(View.VISIBLE);
        }
        // init runs only after data is set, because later code reads data when the surface
        // appears.
        init();
    }

    /**
     * Keeps the screen on, sets the layout, and resets the per-screen flags before building the
     * player. A view intent goes straight to init, since its video comes from the intent's data
     * Uri, not from extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.code_activity_video_play);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        connectionChecker = new ConnectionChecker(getApplicationContext());
        connectionChecker.isConnectingToInternet();
        finishOnComplete = false;
        isLockEnable1 = false;
        // getAction() is null for a plain explicit start, so the null check comes first; only
        // ACTION_VIEW skips intentData.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            init();
        } else {
            intentData();
        }
    }

    /**
     * Called when the media file is ready for playback.
     *
     * @param mediaplayer the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        // Both branches set the bars' max, adopt the prepared player, move the equalizer to its
        // session and start playback. The band bars and spinner act through the equalizer field,
        // so from here on they control the new instance. Only the non-view branch touches
        // sourceType and the loading bar, since sourceType is null for a view intent.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {

            int videoWidth = mediaplayer.getVideoWidth();
            int videoHeight = mediaplayer.getVideoHeight();
            skProgress.setMax(mediaplayer.getDuration());
            skProgress1.setMax(mediaplayer.getDuration());
            // The new Equalizer below is made for the session of the player just stored here.
            mediaPlayer1 = mediaplayer;
            Equalizer previous = equalizer;
            try {
                equalizer = new Equalizer(0, mediaPlayer1.getAudioSessionId());
                // The new instance holds the session's effect before the earlier one is let go.
                if (previous != null) {
                    previous.release();
                }
            } catch (Exception e) {
                Log.e("jjj", " " + e.getMessage());
            }
            surfaceView.requestFocus();
            mediaplayer.start();

        } else {
            int videoWidth = mediaplayer.getVideoWidth();
            int videoHeight = mediaplayer.getVideoHeight();
            skProgress.setMax(mediaplayer.getDuration());
            skProgress1.setMax(mediaplayer.getDuration());
            mediaPlayer1 = mediaplayer;
            Equalizer previous = equalizer;
            try {
                equalizer = new Equalizer(0, mediaPlayer1.getAudioSessionId());
                // The new instance holds the session's effect before the earlier one is let go.
                if (previous != null) {
                    previous.release();
                }
            } catch (Exception e) {
                Log.e("jjj", " " + e.getMessage());
            }

            // URL playback showed the loading bar in intentData; preparation is done, so it is
            // hidden here.
            if (sourceType.equalsIgnoreCase("URL")) {
                loadingBar.setVisibility(View.GONE);
            }
            surfaceView.requestFocus();
            mediaplayer.start();

        }


    }

    /**
     * Called when the width / height ratio of the media file is ready.
     *
     * @param mp     the MediaPlayer associated with this callback
     * @param width  the width of the video
     * @param height the height of the video
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A 720×1280 video forces portrait; 1920×1080, a square video, or the 0×0 size the player
        // may report for audio-only media sets the fullscreen state and forces landscape.
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            fullscreen = true;
            fullscreenIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
            fullscreenIcon.setImageResource(R.drawable.code_full_screen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Logs the two general error codes, and returns false so that MediaPlayer then calls
     * onCompletion, which moves the list on.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The extra code is logged with the message so the specific cause can be seen.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v(LOGTAG, "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v(LOGTAG, "Media Error, Error Unknown " + extra);
        }
        return false;
    }

    /**
     * Returning false reports info events as unhandled; nothing is done with them.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        return false;
    }

    /**
     * Takes the part after ':' of a document id as a video row id and returns that row's DATA
     * path, or "" when no row matches. For example, "video:42" looks up _id 42. An id without ':'
     * makes split[1] throw ArrayIndexOutOfBoundsException.
     */
    public String getRealPathFromURIc(Uri contentURI) {
        String docId = DocumentsContract.getDocumentId(contentURI);
        String[] split = docId.split(":");
        String id1 = split[1];
        String[] column = {MediaStore.Video.Media.DATA};
        String sel = MediaStore.Video.Media._ID + "=?";
        Cursor cursor = getContentResolver().
                query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id1}, null);
        String filePath = "";
        int columnIndex = cursor.getColumnIndex(column[0]);
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * Registers this activity with the surface holder again and, when the screen is not locked and
     * AUTO_ROTATED1 is "0", enables a sensor listener that lets the device tilt choose between the
     * two portrait or the two landscape orientations.
     */
    @Override
    protected void onResume() {
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        // While locked, no orientation listener is enabled, so the screen keeps its requested
        // orientation.
        if (isLockEnable1) {

        } else {
            // The listener is created once and reused on later resumes; onPause disables it.
            if (AppSettings.getSettings(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
                if (orientationListener == null) {
                    orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            // 1 portrait, 2 reverse portrait, 3 landscape, 4 reverse landscape
                            int previousOrientationState = orientationState;
                            // Degree bands: 315 to 359 and 0 to 44 map to state 1, 225 to 314 to
                            // 3, 135 to 224 to 2, and 45 to 134 to 4. The -1 that
                            // OrientationEventListener sends when the device lies flat is below
                            // 45, so it counts as state 1.
                            if ((orientation >= 315) || (orientation < 45)) {
                                if (orientationState != 1) {
                                    orientationState = 1;
                                }
                            } else if ((orientation < 315) && (orientation >= 225)) {
                                if (orientationState != 3) {
                                    orientationState = 3;
                                }
                            } else if ((orientation < 225) && (orientation >= 135)) {
                                if (orientationState != 2) {
                                    orientationState = 2;
                                }
                            } else {
                                if (orientationState != 4) {
                                    orientationState = 4;
                                }
                            }

                            // Only a change of band requests an orientation, so small tilts inside
                            // one band do nothing.
                            if (previousOrientationState != orientationState) {
                                adjustOrientation(orientationState, previousOrientationState);
                            }
                        }
                    };
                }

                // Enabling only when the device can detect orientation avoids starting a listener
                // that would never report.
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            }
        }
        super.onResume();
    }

    /**
     * Disables the tilt listener, pauses playback and saves which item and group were last played,
     * so another screen can reopen them. Any exception while saving, such as an index outside
     * data, is swallowed.
     */
    @Override
    protected void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }

        // Pausing here also means updateProgress skips its work until playback starts again.
        if (mediaPlayer1 != null) {
            mediaPlayer1.pause();
        }
        try {
            if (data != null) {
                Log.e("code_pause", currentIndex + "   == " + data.size());
                // After the last item completes, currentIndex can equal data.size(). The details
                // of the previous item are stored then, with its own index as LAST_POSITON1. For
                // example, with 5 items and index 5, item 4 is saved with position "4".
                if (data.size() > currentIndex) {
                    AppSettings.saveSettings(getApplicationContext(), "last_played_video", data.get(currentIndex).title);
                    AppSettings.saveSettings(getApplicationContext(), "last_bucket", data.get(currentIndex).bucket_name);
                    AppSettings.saveSettings(getApplicationContext(), data.get(currentIndex).bucket_name, data.get(currentIndex).title);
                    AppSettings.saveSettings(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    AppSettings.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupId));
                    AppSettings.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH1", data.get(currentIndex).path);
                } else if (currentIndex >= 0) {
                    AppSettings.saveSettings(getApplicationContext(), "last_played_video", data.get(currentIndex - 1).title);
                    AppSettings.saveSettings(getApplicationContext(), "last_bucket", data.get(currentIndex - 1).bucket_name);
                    AppSettings.saveSettings(getApplicationContext(), data.get(currentIndex - 1).bucket_name, data.get(currentIndex - 1).title);
                    AppSettings.saveSettings(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex - 1));
                    AppSettings.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON1", groupId);
                    AppSettings.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH1", data.get(currentIndex - 1).path);
                }
                // "last_played" is set to "1" once either branch above has saved without an
                // exception.
                AppSettings.saveSettings(getApplicationContext(), "last_played", "1");

                Log.e(tag, "onPause:--------------- " + data.get(currentIndex).path);
            }
        } catch (Exception ignored) {
        }

        super.onPause();
    }

    /**
     * Saves the current and total times of the player under keys suffixed by index, but only while
     * the player is playing; when paused or stopped nothing is written.
     */
    protected void saveResumePosition(int index) {
        try {

            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            // Nothing is stored unless isPlaying is true, so a paused player keeps whatever was
            // saved earlier.
            if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                int total = mediaPlayer1.getDuration();

                int current = mediaPlayer1.getCurrentPosition();

                // Splits milliseconds by hand: a current position of 3725400 gives hour 1, minute
                // 125400 / 60000 = 2 and second 5400 / 1000 = 5.
                int totalhour = total / 3600000;

                int totalminute = total % 3600000 / 60000;

                int totalsecond = total % 60000 / 1000;
                int hour = current / 3600000;
                int minute = current % 3600000 / 60000;
                int second = current % 60000 / 1000;
                Log.e("positionofpre", String.valueOf(index));
                AppSettings.saveDuration(getApplicationContext(), "hour" + index, hour);
                AppSettings.saveDuration(getApplicationContext(), "minute" + index, minute);
                AppSettings.saveDuration(getApplicationContext(), "second" + index, second);

                AppSettings.saveDuration(getApplicationContext(), "total_hour" + index, totalhour);
                AppSettings.saveDuration(getApplicationContext(), "total_minute" + index, totalminute);
                AppSettings.saveDuration(getApplicationContext(), "total_second" + index, totalsecond);
                // The exact millisecond position is kept as well; the resume button seeks to this
                // value.
                AppSettings.saveDuration(getApplicationContext(), "duration" + index, mediaPlayer1.getCurrentPosition());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The surface is destroyed when the window is hidden and created again on return, so coming
     * back reloads the current item through this path. Without a player outside a view intent, for
     * example after onBackPressed released it, the screen finishes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            if (mediaPlayer1 != null) {

                mediaPlayer1.setDisplay(surfaceholder);
                this.surfaceHolder = surfaceholder;
                playFromURL();
            }
        } else {
            Log.e("TAG:", "surfaceCreated: ");
            if (mediaPlayer1 != null) {

                mediaPlayer1.setDisplay(surfaceholder);
                this.surfaceHolder = surfaceholder;
                // Stream URLs skip the resume check and load directly through playFromURL.
                if (sourceType.equalsIgnoreCase("URL")) {
                    playFromURL();
                } else {
                    startPlayback();
                }
            } else {
                // A null player here means it was already released, so there is nothing to show.
                finish();
            }
        }

    }

    /**
     * For a view intent, loads the file whose path getPath resolves from the intent's Uri and
     * shows its name as the title. Otherwise it loads data[currentIndex], which for the URL type
     * is the stream address. prepare() blocks the calling thread until the source is ready.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void playFromURL() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.d("INTENTDATA", "ACTION_VIEW");
            if (intent.getData() != null) {
                try {
                    mediaPlayer1.stop();
                    mediaPlayer1.reset();
                    Log.d("INTENTDATA", "" + getPath(getApplicationContext(), intent.getData()));
                    // If getPath returns null, new File throws NullPointerException, and the outer
                    // catch sends it to cannotplay, which for a view intent only resets the
                    // player.
                    File file = new File(getPath(getApplicationContext(), intent.getData()));

                    titleText.setText(file.getName());
                    Log.d("TAG:", "" + file);
                    try {
                        mediaPlayer1.setDataSource(file.toString());
                        mediaPlayer1.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.d("Intent", "vddv");
                    cannotplay();
                }
            }
        } else {
            // The list path reaches this branch only for the URL type, through surfaceCreated; a
            // load failure goes to cannotplay.
            try {
                mediaPlayer1.stop();
                mediaPlayer1.reset();
                Log.d(tag, "playfunction: " + data.get(currentIndex).path);
                mediaPlayer1.setDataSource(data.get(currentIndex).path);
                mediaPlayer1.prepare();
            } catch (Exception e) {
                Log.v(LOGTAG, e.getMessage());
                cannotplay();
            }

        }
    }

    /**
     * Size and format changes need no work here, since the zoom code sizes the surface itself.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

    /**
     * Plays the next item in data when there is one and MediaLibrary.searchable1 is false;
     * otherwise it saves and finishes. For example, with 3 items, finishing index 2 raises the
     * index to 3, which is not below 3, so the screen closes and onPause records item 2.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (finishOnComplete) {
            finishOnComplete = false;
            finish();
        } else {

            Log.d("TAG", "onCompletion: " + currentIndex);
            currentIndex++;
            // The index has already moved on, so the finished item is index − 1 in the save calls
            // below.
            if (data.size() > currentIndex && !MediaLibrary.searchable1) {

                try {
                    saveResumePosition(currentIndex - 1);
                    player.reset();
                    player.setDataSource(data.get(currentIndex).path);
                    player.prepare();
                    player.start();
                    titleText.setText(data.get(currentIndex).title);
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress.setMax(player.getDuration());
                    skProgress1.setProgress(0);
                    skProgress1.setMax(player.getDuration());
                    titleText.setText(data.get(currentIndex).title);

                    new Thread(this).start();
                    Log.e("abcabcabc", currentIndex + "   >>   " + data.size());
                } catch (Exception e) {
                    Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                    cannotplay();
                }

            } else {
                // saveResumePosition writes only while the player is playing; after a completion
                // this call can store nothing, in which case the earlier ticks' values remain.
                try {
                    saveResumePosition(currentIndex - 1);
                } catch (Exception ignored) {
                }
                finish();
            }
        }
    }

    /**
     * Releases the player and stops the progress scheduler. A tick message already queued can
     * still reach updateProgress, which checks the player for null first.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        // The progress ticks end with the screen.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a fixed folder under the external storage
     * root, creating the folder if needed, then shows the path and asks the media scanner to index
     * the file. A failure, including a null bitmap from the retriever, is only printed.
     */
    private void saveScreenshot(Bitmap bitmap) {
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File saveFolder = new File(sdCardDirectory.getAbsolutePath() + "/XX Video Player");
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }
        // The name is the time to the second in the default locale, so two saves within the same
        // second get the same name and the second save replaces the first file's content.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(new Date()) + ".jpeg";
        File image = new File(saveFolder, fileName);
        image.renameTo(image);

        String currentFilePath = "file://" + sdCardDirectory.getAbsolutePath() + "/XX Video Player/" + fileName;
        savedPath = sdCardDirectory.getAbsolutePath() + "/XX Video Player/" + fileName;
        Log.d("cache uri=", currentFilePath);
        // try-with-resources closes the stream whether or not the write succeeds.
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The path is shown only once the file is written.
            Toast.makeText(activityInstance, "path :- " + savedPath, Toast.LENGTH_SHORT).show();
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports success to the caller, returns to portrait outside fullscreen, saves the resume
     * point, releases the player and finishes.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // saveResumePosition stores nothing unless the player is playing, so backing out of a
        // paused video keeps the earlier saved point. The release and null that follow are what
        // the null checks in onPause, updateStartImage and updateProgress rely on.
        saveResumePosition(currentIndex);
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
        finish();
    }

    /**
     * Turns a band bar's progress back into a level: level = bandLevelMin + progress. With a
     * minimum of -1500 and progress 1800 the level is 300. fromUser is not checked, so levels the
     * preset loop writes to the bars are applied here as well.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.equilizer_Band1:
                // The cast to short is needed by Equalizer's API; bar progress stays within the
                // range width, so the sum stays within the band range.
                equalizer.setBandLevel((short) 0, (short) (bandLevelMin + progress));
                break;
            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (bandLevelMin + progress));
                break;
            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (bandLevelMin + progress));
                break;
            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (bandLevelMin + progress));
                break;
            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (bandLevelMin + progress));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Receives touches no view consumed; the main layout's listener returns true for its own
     * touches, so this handles touches outside that layout. Unlike that listener, it does not mute
     * the player while seeking or reset zooming on lift.
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = y;
                touchDownX = (int) x;
                touchDownY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                brightnessMode = true;
                volumeMode = true;
                seekMode = true;
                zoomText.setVisibility(View.GONE);
                bright_image.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                vol_image.setVisibility(View.GONE);
                seekbar_vol.setVisibility(View.GONE);
                getRlParent.setVisibility(View.GONE);
                forward_text.setVisibility(View.GONE);
                // A lift after a movement past the slop sets moved to false, and the code then
                // falls into the move case to apply the last segment; a lift without movement
                // returns early.
                if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                    moved = false;
                }
                touchStartX = 0;
                touchStartY = 0;
                touchDownX = 0;
                // moved is true again after every lift, so the next gesture starts from the same
                // state.
                if (moved) {
                    moved = true;
                    return true;
                }
                moved = true;
                // falls through to handle the final movement
            case MotionEvent.ACTION_MOVE:
                float dx = x - touchStartX;
                float dy = y - touchStartY;
                // When both distances pass the slop, the larger one decides; otherwise the move is
                // vertical only if dy alone passes. With the slop at 0, a zero-length move gives
                // false and reaches the seek branch, which shows the seek overlay but neither
                // seeks forward nor back.
                boolean verticalMove = Math.abs(dx) > touchSlop && Math.abs(dy) > touchSlop ? Math.abs(dx) < Math.abs(dy) : Math.abs(dx) < touchSlop && Math.abs(dy) > touchSlop;
                if (verticalMove) {
                    if (x < screenWidth / 2 && brightnessMode) {
                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            llBottomControl.setVisibility(View.INVISIBLE);
                            llTitleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        bright_image.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        vol_image.setVisibility(View.GONE);
                        seekbar_vol.setVisibility(View.GONE);
                        getRlParent.setVisibility(View.GONE);
                        forward_text.setVisibility(View.GONE);
                        brightnessMode = true;
                        volumeMode = false;
                        seekMode = false;
                        if (dy > 0) {
                            decreaseBrightness(Math.abs(dy));
                        } else if (dy < 0) {
                            increaseBrightness(Math.abs(dy));
                        }
                    } else if (volumeMode) {
                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            llBottomControl.setVisibility(View.INVISIBLE);
                            llTitleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        vol_image.setVisibility(View.VISIBLE);
                        seekbar_vol.setVisibility(View.VISIBLE);
                        bright_image.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        getRlParent.setVisibility(View.GONE);
                        forward_text.setVisibility(View.GONE);
                        brightnessMode = false;
                        volumeMode = true;
                        seekMode = false;
                        if (dy > 0) {
                            decreaseVolume(Math.abs(dy));
                        } else if (dy < 0) {
                            increaseVolume(Math.abs(dy));
                        }
                    }
                } else if (seekMode) {
                    if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                        updateStartImage();
                        llBottomControl.setVisibility(View.INVISIBLE);
                        llTitleContainer.setVisibility(View.INVISIBLE);
                    }
                    zoomText.setVisibility(View.GONE);
                    bright_image.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    vol_image.setVisibility(View.GONE);
                    seekbar_vol.setVisibility(View.GONE);
                    getRlParent.setVisibility(View.VISIBLE);
                    forward_text.setVisibility(View.VISIBLE);
                    brightnessMode = false;
                    volumeMode = false;
                    seekMode = true;
                    // The seek step comes from forward or backward, sized by the size of the drag
                    // since the previous event.
                    if (dx > 0) {
                        forward(Math.abs(dx));
                    } else if (dx < 0) {
                        backward(Math.abs(dx));
                    }
                }
                touchStartX = x;
                touchStartY = y;
                break;
        }
        return true;
    }

    /**
     * Empty body: the threads started with this activity as their Runnable end at once.
     */
    @Override
    public void run() {
    }

    /**
     * Runs once per scheduler tick on updateHandler's thread while the player is playing,
     * refreshing both time label pairs, both bars and the play icon. Setting skProgress fires its
     * listener, which calls saveResumePosition, so the resume point is stored about once a second.
     */
    private void updateProgress() {
        try {
            if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {


                int duration = mediaPlayer1.getDuration();
                int currentPosition = mediaPlayer1.getCurrentPosition();
                Log.d(tag, "mediaPlayerMonitor: " + mediaPlayer1.getDuration());
                currentTimeText.setText(AdInitializer.stringForTime(mediaPlayer1.getCurrentPosition()));
                totalTimeText.setText(AdInitializer.stringForTime(mediaPlayer1.getDuration()));
                currentTimeText2.setText(AdInitializer.stringForTime(mediaPlayer1.getCurrentPosition()));
                totalTimeText2.setText(AdInitializer.stringForTime(mediaPlayer1.getDuration()));
                // Both bars get the same position in milliseconds, matching their max, which is
                // the duration.
                skProgress.setProgress(currentPosition);
                skProgress1.setProgress(currentPosition);
                updateStartImage();
            }
        } catch (IllegalFormatConversionException ignored) {
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
    }

    /**
     * Turns confirmed single taps into toggling the controls and closing the equalizer panel;
     * double taps are consumed with no action.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            return super.onSingleTapUp(event);
        }

        /**
         * Returning true on down reports that this listener takes part in the gesture from its
         * start.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        /**
         * Fires only when no second tap follows, so a double tap does not toggle the controls.
         * While locked, the controls are left alone, but an open equalizer panel is still closed.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (!isLockEnable1) {
                onClickToggleClear();
            }

            if (layout_equilizer.getVisibility() == View.VISIBLE) {
                layout_equilizer.setVisibility(View.GONE);
            }
            Log.d(tag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(event);
        }

        /**
         * Returning true marks the double tap as handled, with nothing else done.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return true;
        }
    }

    /**
     * Follows a pinch by multiplying a working width and height, starting from the surface size at
     * the start of the gesture, and applies the result to the surface while the width is between
     * 300 and 10000 px.
     */
    private class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Working size for the current pinch; onScaleBegin sets it from the surface, and onScale
         * multiplies it.
         */
        private int scaledWidth;

        private int scaledHeight;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {

                brightnessMode = false;
                volumeMode = false;
                seekMode = false;
                zooming = true;
                bright_image.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                vol_image.setVisibility(View.GONE);
                seekbar_vol.setVisibility(View.GONE);
                getRlParent.setVisibility(View.GONE);
                forward_text.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);
                // The compound assignment truncates to int: 1080 × 1.05 = 1134.0 stays 1134, but
                // 1081 × 1.05 = 1135.05 becomes 1135.
                scaledWidth *= detector.getScaleFactor();
                scaledHeight *= detector.getScaleFactor();
                // Shrinking below 300 px wide resets the working size to the surface's current
                // size without applying it, so the picture is never made smaller than 300 px by
                // pinching.
                if (scaledWidth < 300) {
                    scaledWidth = surfaceView.getWidth();
                    scaledHeight = surfaceView.getHeight();
                } else if (scaledWidth < 10000) {
                    surfaceView.setFixedVideoSize(scaledWidth, scaledHeight);
                    mRootParam1.height = scaledHeight;
                    mRootParam1.width = scaledWidth;
                    surfaceView.invalidate();
                    zoomScale *= detector.getScaleFactor();
                    // In this branch scaledWidth is at least 300 and zoomScale is capped at 8, so
                    // the max always picks scaledWidth. The label then shows about a tenth of
                    // that value: 1101 gives "110%".
                    zoomScale = Math.max(scaledWidth, Math.min(zoomScale, 8.0));
                    zoomText.setText(Math.round(zoomScale / 10) + "%");
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        /**
         * Claims the gesture for zooming: clears all swipe modes so the move handlers skip
         * brightness, volume and seeking, and shows only the zoom label.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightnessMode = false;
            volumeMode = false;
            seekMode = false;
            zooming = true;
            bright_image.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            vol_image.setVisibility(View.GONE);
            seekbar_vol.setVisibility(View.GONE);
            getRlParent.setVisibility(View.GONE);
            forward_text.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            // Starting from the surface's current size means each pinch continues from the present
            // zoom rather than from the video size.
            scaledWidth = surfaceView.getWidth();
            scaledHeight = surfaceView.getHeight();
            Log.d("onScaleBegin", "code_scale=" + detector.getScaleFactor() + ", w=" + scaledWidth + ", h=" + scaledHeight);
            return true;
        }

        /**
         * Nothing is reset on the end of a pinch; the next onScaleBegin sets a fresh working size.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "code_scale=" + detector.getScaleFactor() + ", w=" + scaledWidth + ", h=" + scaledHeight);
        }
    }

    /**
     * Declares List<VideoItem> as the type argument of TypeTokenBase; the instance initializer
     * creates one and calls getType() on it.
     */
    class PathListTypeToken extends TypeTokenBase<List<VideoItem>> {
    }
}
