/*
 * Shows one folder's video titles and starts the player on a tap. The videos come from the
 * serializable "FilesList" extra and the group index from the string "group_pos". The whole list,
 * that string and the tapped position go on to CodeVideoPlayActivity.
 */
package com.melritia.videoplayer.CodeActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.melritia.videoplayer.R;

import java.util.ArrayList;

import unnamed.VideoItem;

/**
 * The videos of one folder, by title. A tap plays the folder from that video.
 */
public class CodeVideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_activity_video_list);
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras, since getExtras returns null when it has none.
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) extras.getSerializable("FilesList");
        String groupPosition = extras.getString("group_pos");
        // Titles are added in the list's order, so a ListView position is also an index into
        // videos.
        ArrayList<String> titles = new ArrayList<>();
        for (VideoItem video : videos) {
            titles.add(video.title);
        }
        ListView videoList = findViewById(R.id.video_list);
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        videoList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CodeVideoPlayActivity.class);
            intent.putExtra("type", "code_folder");
            intent.putExtra("group", groupPosition);
            intent.putExtra("Data", videos);
            intent.putExtra("position", position);
            startActivity(intent);
        });
    }
}
