/*
 * Builds a plain ListView in code from the .mp4 files of the video folder under external storage,
 * sorted by path. A tap starts VideoPlayerActivity with the tapped file's absolute path. The
 * videos list and the adapter's names list are filled in the same loop, so a list position indexes
 * both.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the videos saved in the video folder; a tap plays one.
 */
public class MyDownloadActivity extends Activity {
    final List<File> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.video_folder)).listFiles();
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read; the list is then
        // shown empty instead of failing.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Only names ending in lower-case .mp4 count, so a file named A.MP4 or notes.txt
                // is skipped.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                    names.add(file.getName());
                }
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyDownloadActivity.this, VideoPlayerActivity.class);
                intent.putExtra(VideoPlayerActivity.PATH, videos.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
    }
}
