/*
 * Robolectric tests of the done button on PhotoMusicPreviewActivity. The first renders a real
 * video: the machine's ffmpeg makes a sine tone as the song, FFmpeg.execute runs that same
 * program, and ffprobe then checks the output holds a video and an audio stream. The others cover
 * a song file that does not exist and no song at all. AsyncTasks run on the calling thread and the
 * main looper is idled, so all the work ends before the asserts.
 */
package diwali.diwaliphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import diwali.diwaliphotovideomaker.utility.AppConst;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneRendersPhotoAndSongIntoVideo() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        // Needs ffmpeg on the PATH; -f lavfi with sine=duration=2 makes a two-second tone, and
        // exit code 0 is asserted before going on.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=2", song.getPath()).inheritIO().start().waitFor());
        // A 40 by 30 red photo; the snapshot checks below expect black at the corner and this red
        // at the centre.
        AppConst.orignalbitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        AppConst.orignalbitmap.eraseColor(Color.RED);
        AppConst.mMusicPath = song.getPath();
        AppConst.mSelectMusic = false;
        // Runs every AsyncTask inline on the calling thread, so the render finishes inside the
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhotoMusicPreviewActivity preview = Robolectric.buildActivity(PhotoMusicPreviewActivity.class).setup().get();
        View rootimage = preview.findViewById(R.id.rootimage);

        preview.findViewById(R.id.ivdone).performClick();
        // Drains work posted to the main thread, so the steps that follow the render have run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        File folder = Environment.getExternalStoragePublicDirectory("Song On Pic");
        // The snapshot of rootimage is saved as .temp/sample.png inside the output folder and must
        // match the view's size.
        Bitmap sample = BitmapFactory.decodeStream(new FileInputStream(new File(folder, ".temp/sample.png")));
        assertEquals(rootimage.getWidth(), sample.getWidth());
        assertEquals(rootimage.getHeight(), sample.getHeight());
        assertEquals(Color.BLACK, sample.getPixel(0, 0));
        assertEquals(Color.RED, sample.getPixel(sample.getWidth() / 2, sample.getHeight() / 2));

        File video = new File(AppConst.mFinaloutPutPath);
        assertEquals(folder, video.getParentFile());
        // PhotoMusic, eight digits, an underscore, six digits and .mp4, directly in the public
        // folder.
        assertTrue(video.getName().matches("PhotoMusic\\d{8}_\\d{6}\\.mp4"));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).start();
        // ffprobe prints one codec type per stream; exactly video then audio means both the photo
        // and the song went in.
        assertEquals("video\naudio\n", new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // A finished render clears the music path to an empty string.
        assertEquals("", AppConst.mMusicPath);
        assertEquals(VideoShareActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneWithLostSongMakesNoVideo() {
        AppConst.orignalbitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        AppConst.mMusicPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.mp3").getPath();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhotoMusicPreviewActivity preview = Robolectric.buildActivity(PhotoMusicPreviewActivity.class).setup().get();

        preview.findViewById(R.id.ivdone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Video could not be made", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertFalse(preview.saveProgDialog.isShowing());
    }

    @Test
    public void doneWithoutSongOnlyAsksForOne() {
        AppConst.mMusicPath = "";
        PhotoMusicPreviewActivity preview = Robolectric.buildActivity(PhotoMusicPreviewActivity.class).setup().get();
        preview.findViewById(R.id.ivdone).performClick();
        assertEquals("Please add music first", ShadowToast.getTextOfLatestToast());
        assertNull(preview.saveProgDialog);
    }
}
