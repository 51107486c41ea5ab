/*
 * Scans the public folder named after the app_name string for .mp4 files and lists their names in
 * lvVideos. A tap rebuilds the full path from that same folder and the tapped name, stores it in
 * the static newurl and only then starts SavedVideoPlayActivity, which reads newurl, so the store
 * must come before the start.
 */
package diwali.diwaliphotovideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos saved in the app's public folder. A tap plays one in SavedVideoPlayActivity,
 * which reads its path from newurl.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * Static so the next screen can read the last tapped video's absolute path without an intent
     * extra; it keeps its value until the next tap.
     */
    public static String newurl;
    ArrayList<String> videoNames = new ArrayList<>();
    ListView lvVideos;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        this.lvVideos = findViewById(R.id.lvVideos);
        final File folder = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name));
        // listFiles gives null when the folder is absent: no videos.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the name's suffix is checked, and case matters: a.mp4 is listed, while
                // a.MP4 and a folder such as .temp are not.
                if (file.getName().endsWith(".mp4")) {
                    this.videoNames.add(file.getName());
                }
            }
        }
        this.lvVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.videoNames));
        this.lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // videoNames keeps the order listFiles gave, unsorted, and the adapter shows that
                // same list, so the position picks the tapped name.
                newurl = new File(folder, MyCreationActivity.this.videoNames.get(position)).getAbsolutePath();
                MyCreationActivity.this.startActivity(new Intent(MyCreationActivity.this, SavedVideoPlayActivity.class));
            }
        });
    }
}
