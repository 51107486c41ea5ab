/*
 * Robolectric test of the music round trip: the preview's add-music button starts
 * AddMusicActivity, a fake provider supplies three songs, the list must show their titles sorted
 * ignoring case, and a tap must finish the list. Resuming the paused preview must then show the
 * song's name and play it.
 */
package diwali.diwaliphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import diwali.diwaliphotovideomaker.utility.AppConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    /** The device's media database, holding three songs in no order. */
    public static class SongsProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "A", "/sdcard/Music/zebra.mp3", "zebra.mp3", "Zebra", 3000});
            cursor.addRow(new Object[]{2, "B", "/sdcard/Music/apple.song.mp3", "apple.song.mp3", "apple", 2000});
            cursor.addRow(new Object[]{3, "C", "/sdcard/Music/mango.mp3", "mango.mp3", "Mango", 1000});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedSongPlaysInPreview() {
        Robolectric.setupContentProvider(SongsProvider.class, MediaStore.AUTHORITY);
        // Registers the chosen path with ShadowMediaPlayer, with a 2000 ms duration, so the
        // preview's player can load and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/apple.song.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<PhotoMusicPreviewActivity> preview = Robolectric.buildActivity(PhotoMusicPreviewActivity.class).setup();
        preview.get().findViewById(R.id.btnAddMusic).performClick();
        Intent addMusic = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(AddMusicActivity.class.getName(), addMusic.getComponent().getClassName());
        // Pausing the preview mirrors it going to the background while the song list is open; the
        // later resume is what picks up the new song.
        preview.pause();

        AddMusicActivity songs = Robolectric.buildActivity(AddMusicActivity.class, addMusic).setup().get();
        ListView lvMusic = songs.findViewById(R.id.lvMusic);
        assertEquals(3, lvMusic.getAdapter().getCount());
        // The expected order apple, Mango, Zebra shows the sort ignores case; a plain string sort
        // would put the lower-case apple last.
        assertEquals("apple", lvMusic.getAdapter().getItem(0));
        assertEquals("Mango", lvMusic.getAdapter().getItem(1));
        assertEquals("Zebra", lvMusic.getAdapter().getItem(2));
        // Position 0 is apple after sorting, so its path, not zebra's from the provider's first
        // row, must reach AppConst.
        lvMusic.performItemClick(null, 0, 0);
        assertTrue(songs.isFinishing());

        preview.resume();
        // The title is apple but the file is apple.song.mp3, so seeing apple.song shows the
        // preview takes the name from the path and strips only the last extension.
        assertEquals("apple.song", ((TextView) preview.get().findViewById(R.id.tvMusicTitle)).getText().toString());
        assertEquals(View.VISIBLE, preview.get().findViewById(R.id.lytSongs).getVisibility());
        assertTrue(preview.get().mp.isPlaying());
    }
}
