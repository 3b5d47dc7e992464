/*
 * Plays a single local video file on a resizable surface, with overlay controls for seeking,
 * five-second steps, orientation and hiding the controls. onCreate builds the views and the
 * MediaPlayer in init, wires the buttons in setdata, then adds the progress drag listener. The
 * player is prepared only once the surface callback fires, and onPrepared starts playback plus a
 * background thread that moves both progress bars. Separately, a single-thread scheduler posts a
 * message every 200 ms to a handler that refreshes the time labels. Views, the player, the state
 * code and the hide task sit in static fields so the static show/hide methods can reach them, and
 * those fields hold whatever the last init call assigned.
 */
package com.melritia.videoplayer.CodeActivitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melritia.videoplayer.Codeviews.CodeResizeSurfaceView;
import com.melritia.videoplayer.R;

import java.util.IllegalFormatConversionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AdInitializer;

/**
 * Acts as its own listener for every player callback, the surface callback and the progress
 * thread, so one object receives all of these events.
 */
public class VideoPlayerActivity extends AppCompatActivity implements OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener, Callback, Runnable {

    public static final String LOGTAG = "CUSTOM_VIDEO_PLAYER";
    public static final int CURRENT_STATE_PREPAREING = 0;
    public static final int CURRENT_STATE_PAUSE = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * Starts at -1; surfaceCreated sets it to preparing and onPrepared sets it to playing, and
     * updateStartImage shows the play icon for every value except playing.
     */
    public static int CURRENT_STATE = -1;
    public static ImageView bright_imagevideo_,ivStart,vol_image;
    public static SeekBar seekBar,seekbar_vol;
    public static MediaPlayer mediaPlayer;
    public static Activity fa;
    public static LinearLayout llBottomControlVifeo,llTitleContainerVideo;
    public static RelativeLayout.LayoutParams mRootParam;
    public static CodeResizeSurfaceView surfaceView;
    public static RelativeLayout getRlParent;
    public static String uuid;
    public static Runnable mRunnable;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class; onClickToggleClear queues the hide task on it.
     */
    public static Handler mHandler = new Handler();
    ImageButton nextButton, previousButton,rewindButton,forwardButton;
    SurfaceHolder surfaceHolder;
    public static boolean ifShowTitle;
    boolean isFullscreen = false;
    ImageView ratioButton,backButton,fullscreenButton;
    SeekBar progressSeekBar,progressSeekBarMirror;
    TextView currentTimeText, totalTimeText,currentTimeMirror,totalTimeMirror;
    ScheduledExecutorService scheduler;
    /**
     * Created while the activity is constructed, so handleMessage runs on that thread and turns
     * the scheduler's messages into label refreshes there instead of on the executor thread.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateTimeLabels();
        }
    };
    TextView titleText;
    RelativeLayout parentView;
    private int savedPosition;
    /**
     * Both steps are in milliseconds, so each button tap moves playback by 5 seconds.
     */
    private int rewindStepMs = 5000;
    private int forwardStepMs = 5000;
    ImageView thumbImage;

    public VideoPlayerActivity() {
    }

    /**
     * INVISIBLE keeps the hidden controls' layout space, so the surface does not shift when they
     * disappear.
     */
    public static void dismissControlView() {
        llBottomControlVifeo.setVisibility(View.INVISIBLE);
        llTitleContainerVideo.setVisibility(View.INVISIBLE);
        ivStart.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the surface's current size, which is zero before the first layout pass.
     */
    public static int getSurfsceviewHeight() {
        return surfaceView.getHeight();
    }

    public static int getSurfsceviewWidth() {
        return surfaceView.getWidth();
    }

    /**
     * The bottom bar's visibility stands for all three controls. Showing them restarts a 2000 ms
     * countdown: removeCallbacks drops a pending post of the current mRunnable, then a new post
     * hides the controls 2 s later. mRunnable must already be set when this runs, which the parent
     * click listener ensures.
     */
    public static void onClickToggleClear() {

        if (llBottomControlVifeo.getVisibility() == View.VISIBLE) {
            updateStartImage();
            llBottomControlVifeo.setVisibility(View.INVISIBLE);
            llTitleContainerVideo.setVisibility(View.INVISIBLE);
            ivStart.setVisibility(View.INVISIBLE);
        } else {
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);
            llBottomControlVifeo.setVisibility(View.VISIBLE);
            llTitleContainerVideo.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    /**
     * Called every 200 ms but changes labels only while the player is playing. With a position of
     * 125400 ms, 125400 / 1000 = 125.4 is cast to 125 and 125 % 60 gives 5 seconds; 125400 / 60000
     * = 2.09, % 60, cast gives 2 minutes, so the text is "02 : 05 ". Minutes wrap at 60, so hours
     * do not show.
     */
    private void updateTimeLabels() {


        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int totalTime = mediaPlayer.getDuration();
                float currentTime = mediaPlayer.getCurrentPosition();
                int currentsecond = (int) (currentTime / 1000) % 60;
                int currentminute = (int) (currentTime / 60000 % 60);

                String text = String.format("%02d : %02d ", currentminute, currentsecond);
                currentTimeText.setText(String.format(text));
                totalTimeText.setText(AdInitializer.stringForTime(mediaPlayer.getDuration()));

                currentTimeMirror.setText(String.format(text));
                totalTimeMirror.setText(AdInitializer.stringForTime(mediaPlayer.getDuration()));
            }

        } catch (IllegalFormatConversionException ex) {
        }

    }

    /**
     * Only builds the hide task and stores it in mRunnable; onClickToggleClear does the
     * scheduling.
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
     * A pause icon shows while playing and a play icon in every other state.
     */
    public static void updateStartImage() {
        if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            ivStart.setImageResource( R.drawable.code_click_video_pause_selector);
        } else {
            ivStart.setImageResource( R.drawable.code_click_video_play_selector);
        }
    }

    /**
     * Must run after setContentView, since every lookup here depends on the inflated layout.
     * Registering the surface callback here means surfaceCreated, which uses mediaPlayer, arrives
     * after this method has assigned the player.
     */
    public void init() {

        fa = this;
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        getRlParent = findViewById(R.id.forward);
        // The forward container starts removed from layout.
        getRlParent.setVisibility(View.GONE);
        mRootParam =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Replaces the freshly built params with the surface's own LayoutParams object, so
        // mRootParam refers to the params the surface actually uses.
        mRootParam = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        ivStart = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressSeekBar = findViewById(R.id.progress);
        progressSeekBarMirror = findViewById(R.id.progress1);

        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);

        currentTimeMirror = findViewById(R.id.current1);
        totalTimeMirror = findViewById(R.id.total1);

        llBottomControlVifeo = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        thumbImage = findViewById(R.id.thumb);
        parentView = findViewById(R.id.parentview);
        llTitleContainerVideo = findViewById(R.id.title_container);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        forwardButton = findViewById(R.id.btn_forward);
        rewindButton = findViewById(R.id.btn_backword);
        bright_imagevideo_ = findViewById(R.id.brightness);
        seekBar = findViewById(R.id.broght_seek);
        vol_image = findViewById(R.id.volume);
        seekbar_vol = findViewById(R.id.volume_seek);
        ratioButton = findViewById(R.id.ratio);
        // One worker thread is enough for the single 200 ms tick task set up in setdata; onDestroy
        // shuts it down.
        scheduler = Executors.newScheduledThreadPool(1);

        mediaPlayer = new MediaPlayer();
        // A new player has no surface yet.
        CURRENT_STATE = -1;

        try {
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
            Log.d("TAG", "init1233: " + Environment.getExternalStorageDirectory().getPath() + "/screencast/2016-03-22-10-54-37.mp4");
        } catch (Exception ex) {
            Log.v(LOGTAG, ex.getMessage());
            finish();
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        Display screenDisplay = getWindowManager().getDefaultDisplay();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come before setdata and seekBarProgresschanged, because both use views and the
        // player that init assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_test);
        // The status and navigation bar colors are only set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor (ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor (ContextCompat.getColor(this, R.color.colorAccent));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        init();
        setdata();
        seekBarProgresschanged();
    }


    @Override
    protected void onDestroy() {
        // The label ticks and the player end with the screen.
        scheduler.shutdownNow();
        // Clearing mediaPlayer lets the progress thread's loop test end it; a call that lands on
        // the released player throws inside run's try, which also ends the thread.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {



    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only two error codes are logged. Returning false tells the player the error was not
        // handled, so it goes on to call onCompletion, which does nothing here.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v(LOGTAG, "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v(LOGTAG, "Media Error, Error Unknown " + extra);
        }
        return false;
    }


    /**
     * Returning false marks every info event as unhandled; nothing else reacts to it.
     */
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        int width = mp.getVideoWidth(),height = mp.getVideoHeight();
        CURRENT_STATE = CURRENT_STATE_PLAYING;
        progressSeekBar.setMax(mp.getDuration());
        progressSeekBarMirror.setMax(mp.getDuration());
        mp.start();
        // Each successful prepare starts one progress thread; a recreated surface skips prepare
        // once the state is playing, so it does not start another.
        new Thread(this).start();
        ivStart.setVisibility(View.GONE);
    }

    public void onSeekComplete(MediaPlayer mp) {


    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {


    }

    /**
     * The display is attached only once the surface exists. The state becomes preparing before the
     * blocking prepare call. A surface made again, when the user comes back, finds the player
     * already started and is only attached.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
            return;
        }
        CURRENT_STATE = CURRENT_STATE_PREPAREING;
        try {

            // prepare() blocks the calling thread until the file is ready, and only then does
            // onPrepared fire.
            mediaPlayer.prepare();
        } catch (Exception ex) {
            // If prepare fails, the screen closes and onPrepared never runs, so playback never
            // starts.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    // Moves both progress bars once a second until playback reaches the end
    public void run() {
        if (mediaPlayer == null)
            return;
        int current = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // Duration is read once. The loop ends when a freshly read position reaches it, when
        // mediaPlayer becomes null, or when any exception, including an interrupt of the sleep,
        // leaves through the catch. Positions are read only after each sleep, so the bars trail
        // playback by up to a second.
        while (mediaPlayer != null && current < duration) {

            try {
                Thread.sleep(1000);
                current = mediaPlayer.getCurrentPosition();
                progressSeekBar.setProgress(current);
                progressSeekBarMirror.setProgress(current);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Only the main bar gets a listener; the mirror bar moves only through run().
     */
    public void seekBarProgresschanged() {
        progressSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            // Only user drags seek the player. The setProgress calls from run() arrive with
            // fromUser false, so they never cause a seek back to the position just read.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {
                            int totalTime = mediaPlayer.getDuration();
                            // The bar's maximum is the duration, so progress is already a
                            // position: dragging to 30000 seeks to the 30 s mark. Only the main
                            // current-time label updates immediately; the others wait for the next
                            // tick while playing.
                            mediaPlayer.seekTo(progress);
                            currentTimeText.setText(AdInitializer.stringForTime(progress));
                        }
                    }

                } catch (Exception ex) {

                    Log.e("seek bar", ex + "");
                }
            }

        });
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    public void setdata() {

        int maxVolume = 0;
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar's maximum is the music stream's maximum level, so one bar step equals one
        // volume step.
        maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekbar_vol.setMax(maxVolume);


        progressSeekBarMirror.setProgress(0);
        progressSeekBar.setProgress(0);
        // With fixed delay, the first message goes out after 200 ms and each later one 200 ms
        // after the previous post finishes, which is about five label refreshes a second.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("code_next", "code_next");
                // Goes through onBackPressed, so the back button behaves like the system back
                // action.
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("code_next", "code_next");
            }
        });
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("code_next", "code_next");

            }
        });
        forwardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {

                    // savedPosition is a field shared with the rewind handler and is overwritten
                    // on every tap.
                    savedPosition = mediaPlayer.getCurrentPosition();

                    // Clamps at the end: at 118000 of 120000 ms, 118000 + 5000 = 123000 exceeds
                    // the duration, so the player seeks to 120000.
                    if (savedPosition + forwardStepMs <= mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(savedPosition + forwardStepMs);

                    } else {
                        mediaPlayer.seekTo(mediaPlayer.getDuration());

                    }
                }
            }
        });

        rewindButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {
                    savedPosition = mediaPlayer.getCurrentPosition();
                    // Clamps at the start: at 3000 ms, 3000 - 5000 = -2000 is below zero, so the
                    // player seeks to 0.
                    if (((savedPosition - rewindStepMs) >= 0)) {
                        mediaPlayer.seekTo(savedPosition - rewindStepMs);

                    } else {

                        mediaPlayer.seekTo(0);
                    }
                }
            }
        });



        fullscreenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {



                // isFullscreen starts false, so the first tap requests landscape, and the flag
                // flips after each request.
                if (isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isFullscreen = !isFullscreen;
            }
        });
        parentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new hide task must exist before the toggle, because onClickToggleClear posts
                // mRunnable, which stays null until this first runs.
                startDismissControlViewTimer();
                onClickToggleClear();
            }
        });




    }
}
