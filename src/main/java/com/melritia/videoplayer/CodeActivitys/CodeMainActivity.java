/*
 * Lists video folders and drives a selection bar from a FolderAdapter. onCreate must run first so
 * the adapter exists before the handler can receive a scan result. Each onResume hands
 * CodeGetFileList a Messenger around the handler, and a what 21 reply replaces the static
 * MediaLibrary.groups and passes it to the adapter. BottomMenuHandlar and onBackPressed both read
 * the adapter's selection state, so the bar and the back key follow the same mode.
 */
package com.melritia.videoplayer.CodeActivitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritia.videoplayer.Codeservice.CodeGetFileList;
import com.melritia.videoplayer.R;

import java.util.ArrayList;

import unnamed.AlbumItem;
import unnamed.FolderAdapter;
import unnamed.MediaLibrary;

/**
 * The launcher: the list of video folders. Each resume asks CodeGetFileList for a fresh scan, whose
 * result (what = 21) comes back to the handler.
 */
public class CodeMainActivity extends AppCompatActivity {
    FolderAdapter folderAdapter;
    RecyclerView folderList;
    LinearLayout bottomMenu;
    TextView selectedCount;

    /**
     * Bound to the main looper, so replies sent through the Messenger are handled on the UI
     * thread, where the adapter may be changed.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                // The static field is replaced on each reply, so screens that index into it see
                // the latest scan.
                MediaLibrary.groups = (ArrayList<AlbumItem>) msg.obj;
                folderAdapter.AddAll(MediaLibrary.groups);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_activity_main);
        bottomMenu = findViewById(R.id.bottom_menu);
        selectedCount = findViewById(R.id.selected_count);
        folderList = findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new FolderAdapter(this, this, new ArrayList<>());
        folderList.setAdapter(folderAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, CodeGetFileList.class);
        intent.putExtra("action", "tools");
        // Without the Messenger the service has no way to send the folder list back to this
        // screen.
        intent.putExtra("messenger", new Messenger(handler));
        startService(intent);
    }

    /**
     * Shows the bottom bar with the selected count while the adapter is selecting, else hides it.
     */
    public void BottomMenuHandlar(Context context) {
        if (folderAdapter.isMultiSelected()) {
            // With three rows selected this reads "3 Selected".
            selectedCount.setText(folderAdapter.getSelectedCount() + " Selected");
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            bottomMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only with nothing selected does it close the screen.
        if (folderAdapter.isMultiSelected()) {
            folderAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
