/*
 * Robolectric tests of the two screens that play and share a finished video: VideoShareActivity,
 * which finds its file through AppConst.mFinaloutPutPath, and SavedVideoPlayActivity, which
 * MyCreationActivity reaches through newurl. Each test makes empty .mp4 files in the public Song
 * On Pic folder and registers them with ShadowMediaPlayer, and every player created is recorded so
 * the asserts can read its source and state. assertPlaysAndShares holds the checks both screens
 * share; each test then checks where its home and album buttons lead.
 */
package diwali.diwaliphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import diwali.diwaliphotovideomaker.SplashExit.extra.StartingActivity;
import diwali.diwaliphotovideomaker.utility.AppConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    File folder;
    /**
     * Filled by the create listener in creation order: index 0 is a screen's first player, index 1
     * the one made after a pause and resume.
     */
    List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // As on a device, the public folders lie in the external storage that the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        folder = Environment.getExternalStoragePublicDirectory("Song On Pic");
        // FileProvider keeps the roots it found for the process; each test has storage of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Creates an empty file in folder and gives it a 1000 ms duration in ShadowMediaPlayer;
     * createNewFile must return true, so each name may be used once per test.
     */
    private File video(String name) throws Exception {
        File video = new File(folder, name);
        assertTrue(video.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return video;
    }

    /**
     * Class name of the next activity started by the given one; throws NullPointerException when
     * none was started.
     */
    private String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The screen plays the video; WhatsApp (installed) gets it, Facebook (absent) and a lost file give toasts. */
    private void assertPlaysAndShares(Activity activity, File video) throws Exception {
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // registered activity resolves, as a device does; com.whatsapp is registered below, the
        // tvfb button's target is not.
        application.checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(whatsapp);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "video/*");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(whatsapp, sends);

        activity.findViewById(R.id.tvwhatsup).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared uri goes through the diwali.diwaliphotovideomaker.provider authority under
        // the external_files root, with the folder's space escaped as %20.
        assertEquals(Uri.parse("content://diwali.diwaliphotovideomaker.provider/external_files/Song%20On%20Pic/" + video.getName()),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.tvfb).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        // Turned off so the chooser intent can start with nothing registered to resolve it.
        application.checkActivities(false);
        activity.findViewById(R.id.tvshare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Deleting the file before the tvinsta click checks that a missing video gives the error
        // toast instead of a share.
        assertTrue(video.delete());
        activity.findViewById(R.id.tvinsta).performClick();
        assertEquals("Something wen't wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newVideoPlaysSharesAndLeads() throws Exception {
        File video = video("PhotoMusic20261216_070000.mp4");
        // VideoShareActivity reads the path to play from mFinaloutPutPath, the field a render
        // sets.
        AppConst.mFinaloutPutPath = video.getPath();
        VideoShareActivity activity = Robolectric.buildActivity(VideoShareActivity.class).setup().get();
        assertPlaysAndShares(activity, video);

        activity.findViewById(R.id.album).performClick();
        assertEquals(MyCreationActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.home).performClick();
        assertEquals(StartingActivity.class.getName(), nextStarted(activity));
        // home both starts StartingActivity and finishes this screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Traced: with isRated unset the count stays at 5; once rated, 5 becomes 1, and the next call
     * makes it 2.
     */
    @Test
    public void rateusCyclesCountOnlyOnceRated() {
        // Built without setup, so onCreate never runs; rateus is called directly.
        VideoShareActivity activity = Robolectric.buildActivity(VideoShareActivity.class).get();
        Glob.setPref(activity, "dialog_count", 5);
        activity.rateus();
        assertEquals(5, Glob.getPref(activity, "dialog_count"));
        Glob.setBoolPref(activity, "isRated", true);
        activity.rateus();
        assertEquals(1, Glob.getPref(activity, "dialog_count"));
        activity.rateus();
        assertEquals(2, Glob.getPref(activity, "dialog_count"));
    }

    @Test
    public void creationsListPlaysAndSharesSavedVideo() throws Exception {
        video("PhotoMusic20261216_070000.mp4");
        File chosen = video("PhotoMusic20261216_080000.mp4");
        // A .temp folder, as a render leaves, sits beside the videos and must not be counted in
        // the list.
        assertTrue(new File(folder, ".temp").mkdir());
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ListView lvVideos = creations.findViewById(R.id.lvVideos);
        assertEquals(2, lvVideos.getAdapter().getCount());
        // The list follows listFiles order, which is not fixed, so the chosen file's position is
        // looked up rather than assumed.
        lvVideos.performItemClick(null, ((ArrayAdapter<String>) lvVideos.getAdapter()).getPosition(chosen.getName()), 0);
        assertEquals(chosen.getAbsolutePath(), MyCreationActivity.newurl);
        assertEquals(SavedVideoPlayActivity.class.getName(), nextStarted(creations));

        // Built with no intent: the screen finds its video through MyCreationActivity.newurl, set
        // by the tap above.
        ActivityController<SavedVideoPlayActivity> controller = Robolectric.buildActivity(SavedVideoPlayActivity.class).setup();
        SavedVideoPlayActivity activity = controller.get();
        assertPlaysAndShares(activity, chosen);
        // Back from a share app or the home screen, the video plays again.
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        activity.findViewById(R.id.home).performClick();
        assertEquals(MyCreationActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }
}
