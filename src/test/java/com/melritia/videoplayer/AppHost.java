package com.melritia.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritia.videoplayer.CodeActivitys.CodeMainActivity;
import com.melritia.videoplayer.Codeservice.CodeGetFileList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

/**
 * What Android does around the app, for the start and the tests: a media library filled from a
 * folder, the launcher screen, and the services it starts.
 */
public final class AppHost {
    private AppHost() {
    }

    public static MediaStoreProvider mediaLibrary(File folder) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        provider.scan(folder);
        return provider;
    }

    /**
     * Runs each service the app asked for, as Android would, then lets the main looper deliver
     * what they sent.
     */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(CodeGetFileList.class, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CodeMainActivity startMainScreen() {
        CodeMainActivity activity = Robolectric.buildActivity(CodeMainActivity.class).setup().get();
        runStartedServices();
        return activity;
    }

    /**
     * The rows the folder list shows, as "name: count".
     */
    public static List<String> folderRows(CodeMainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.folder_list);
        // Tall enough to hold every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.folder_name);
            TextView count = list.getChildAt(i).findViewById(R.id.no_video);
            rows.add(name.getText() + ": " + count.getText());
        }
        return rows;
    }
}
