package com.melritia.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melritia.videoplayer.CodeActivitys.CodeVideoPlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import unnamed.VideoItem;

/**
 * The host's parts for the player: media info for each path, and the surface's surfaceCreated,
 * which Android calls once the surface exists.
 */
public final class PlayerHost {
    private PlayerHost() {
    }

    /**
     * Makes the host's MediaPlayer able to play the path, lasting durationMs.
     */
    public static void playable(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    public static VideoItem video(String path, String title, String bucketName) {
        VideoItem video = new VideoItem();
        video.path = path;
        video.title = title;
        video.bucket_name = bucketName;
        return video;
    }

    /**
     * A folder of playable videos /v/0.mp4, /v/1.mp4 ... titled "Video 0", "Video 1" ...
     */
    public static ArrayList<VideoItem> folder(int count, int durationMs) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            playable("/v/" + i + ".mp4", durationMs);
            videos.add(video("/v/" + i + ".mp4", "Video " + i, "Movies"));
        }
        return videos;
    }

    public static Intent folderIntent(ArrayList<VideoItem> videos, int position) {
        Intent intent = new Intent();
        intent.putExtra("type", "code_folder");
        intent.putExtra("group", "0");
        intent.putExtra("Data", videos);
        intent.putExtra("position", position);
        return intent;
    }

    /**
     * Starts the player as Android would: created, resumed, its surface made, and the main looper
     * run until the player is prepared.
     */
    public static CodeVideoPlayActivity start(Intent intent) {
        CodeVideoPlayActivity activity = Robolectric.buildActivity(CodeVideoPlayActivity.class, intent)
                .setup().get();
        surfaceCreated(activity.findViewById(R.id.SurfaceView));
        return activity;
    }

    public static void surfaceCreated(SurfaceView surfaceView) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
