/*
 * Robolectric tests of the app's start: the manifest's launcher must be StartingActivity, whose
 * drawn screen is saved as an image; a cancelled and then a real photo pick; and AppOpenManager
 * hearing the process start. The photo test writes a tiny PNG to the cache, hands its file uri
 * back as the picker's result, then builds the preview from the started intent to check it shows
 * the same bitmap object.
 */
package diwali.diwaliphotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import diwali.diwaliphotovideomaker.SplashExit.extra.StartingActivity;
import diwali.diwaliphotovideomaker.utility.AppConst;
import diwali.diwaliphotovideomaker.utility.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The README's start command: opens the manifest's launcher and saves target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherOpensHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric builds the launch intent from the launcher activity declared in the
        // manifest.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartingActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(StartingActivity.class, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap of its laid-out size; the NATIVE graphics mode
        // is what makes this draw real pixels.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative path, so the file lands under the test run's working directory; a missing
        // target folder makes FileOutputStream throw.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(activity.findViewById(R.id.btnSelectPhoto).isShown());
        // Index 1 is the write permission in the read-then-write array StartingActivity passes;
        // nothing was granted, so the request was made.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // Clears anything started during setup, so the next read sees only the intent from the
        // btnMyCreation click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenPhotoOpensPreview() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Six colours form a 3 by 2 image, so the decoded width 3 and height 2 below show this
            // very file was read.
            Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.WHITE, Color.BLACK, Color.RED}, 3, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granting write first means StartingActivity's check passes and it makes no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnSelectPhoto).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Cleared first so the cancelled result can be shown to leave it null.
        AppConst.orignalbitmap = null;
        // RESULT_CANCELED with null data fails onActivityResult's check, so nothing is decoded or
        // started.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(AppConst.orignalbitmap);
        assertNull(shadow.getNextStartedActivity());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(3, AppConst.orignalbitmap.getWidth());
        assertEquals(2, AppConst.orignalbitmap.getHeight());
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(PhotoMusicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity previewActivity = Robolectric.buildActivity(PhotoMusicPreviewActivity.class, preview).setup().get();
        ImageView ivPhoto = previewActivity.findViewById(R.id.ivPhoto);
        // assertSame: the preview must show the very bitmap object held in AppConst.
        assertSame(AppConst.orignalbitmap, ((BitmapDrawable) ivPhoto.getDrawable()).getBitmap());
    }

    /** MyApplication's AppOpenManager hears the process start through AppOpenManager_LifecycleAdapter. */
    @Test
    public void processStartReachesAppOpenManager() {
        // No start has reached the manager yet, so no load has begun.
        assertFalse(MyApplication.appOpenManager.isLoadingAd);
        // Installs ProcessLifecycleOwner, so the first activity start below sends the process its
        // ON_START.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.buildActivity(StartingActivity.class).setup();
        // That ON_START found no held ad and no load running, so onStart began a load.
        assertTrue(MyApplication.appOpenManager.isLoadingAd);
    }
}
