/*
 * Queries the media store for music rows, turns each row into a Musicitem in musicList, sorts that
 * list with Musicitem.MusicNameComparator and shows the titles in lvMusic. The titles are copied
 * from the sorted list, so list rows and musicList share positions and a tap can index musicList
 * directly. The chosen path and the mSelectMusic flag go into static AppConst fields, which
 * outlive this activity and are read by the screen it returns to.
 */
package diwali.diwaliphotovideomaker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import diwali.diwaliphotovideomaker.model.Musicitem;
import diwali.diwaliphotovideomaker.utility.AppConst;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the device's songs by title. A tap hands the song's path back to PhotoMusicPreviewActivity,
 * whose onResume plays it.
 */
public class AddMusicActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate by getMusicList, then sorted in place; click positions index it, so
     * its order must stay the order of the titles shown.
     */
    ArrayList<Musicitem> musicList = new ArrayList<>();
    ListView lvMusic;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmusic);
        this.lvMusic = findViewById(R.id.lvMusic);
        getMusicList();
        // Must run after loading and before the titles are copied; sorting later would leave the
        // shown rows and musicList in different orders, so a tap would pick the wrong song.
        Collections.sort(this.musicList, Musicitem.MusicNameComparator);
        ArrayList<String> titles = new ArrayList<>();
        for (Musicitem musicitem : this.musicList) {
            titles.add(musicitem.getTITLE());
        }
        this.lvMusic.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        this.lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Both statics are set before finish, so the screen underneath already sees the
                // new path and flag when it resumes.
                AppConst.mMusicPath = AddMusicActivity.this.musicList.get(position).getDATA();
                AppConst.mSelectMusic = true;
                AddMusicActivity.this.finish();
            }
        });
    }

    /**
     * Reads the music rows of the device's audio table into musicList. No table: no songs.
     */
    private void getMusicList() {
        // The loop below reads columns by index, so this order decides which value reaches which
        // setter: 0 id, 1 artist, 2 path, 3 display name, 4 title, 5 duration.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        // Keeps only rows whose IS_MUSIC is non-zero; no sort order is asked for, as onCreate
        // sorts the list afterwards.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Musicitem musicitem = new Musicitem();
            musicitem.setID(cursor.getString(0));
            musicitem.setARTIST(cursor.getString(1));
            musicitem.setDATA(cursor.getString(2));
            musicitem.setDISPLAYNAME(cursor.getString(3));
            musicitem.setTITLE(cursor.getString(4));
            musicitem.setDURATION(cursor.getString(5));
            this.musicList.add(musicitem);
        }
        cursor.close();
    }
}
