/*
 * Shows the shared photo from AppConst.orignalbitmap with a chosen music track, plays that track
 * while the screen is in the foreground, and on done turns the view into a 30-second MP4. Playback
 * state passes through AppConst: onResume clears the one-shot mSelectMusic flag and builds a
 * player from mMusicPath, and onPause, stopplayer and onBackPressed pause or release it. The done
 * button starts an AsyncTask that snapshots rootimage to a cropped PNG and runs FFmpeg to loop
 * that image over the music. After a successful encode it clears mMusicPath, stores the output in
 * mFinaloutPutPath and opens VideoShareActivity. Two interstitial ads are requested on create.
 */
package diwali.diwaliphotovideomaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import diwali.diwaliphotovideomaker.libffmpeg.Util;
import diwali.diwaliphotovideomaker.utility.AppConst;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoMusicPreviewActivity extends AppCompatActivity {
    /**
     * Holds the argument array of the latest encode attempt, stored whether FFmpeg succeeded or
     * not.
     */
    String[] Effect_cmd;
    ImageView btnAddMusic;
    /**
     * Preview player, null when no track is loaded; released and nulled before picking music,
     * before encoding and on back.
     */
    MediaPlayer mp;
    InterstitialAd interstitialAd;
    InterstitialAdListener interstitialAdListener;
    ImageView ivLogo;
    ImageView ivPhoto;
    ImageView ivback;
    ImageView ivcreation;
    ImageView ivdone;
    LinearLayout lytSongs;
    com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    Process process;
    ProgressBar progressBar;
    FrameLayout rootimage;
    /**
     * Output MP4 path: reset to null at the start of each encode and left null on any failure,
     * which onPostExecute reads as no video made.
     */
    String sNewVideoAudioPath;
    Dialog saveProgDialog;
    TextView tvMusicTitle;
    TextView tvtitle;

    /**
     * Runs synchronously and blocks the calling thread, so it is only called from doInBackground.
     * The return code is logged; true only when it is 0, so an exception or failure gives false.
     */
    private boolean execFFmpegBinary(String[] cmd) {
        try {
            int rc = FFmpeg.execute(cmd);
            if (rc == 0) {
                Log.i("@@v", "Command execution completed successfully.");
            } else if (rc == 255) {
                Log.i("@@v", "Command execution cancelled by user.");
            } else {
                Log.i("@@v", String.format("Command execution failed with rc=%d and the output below.", rc));
            }
            return rc == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photomusicpreview);
        // Both ads start loading here: the com.facebook.ads one shows itself as soon as it loads,
        // while the Google one waits for ShowGoogleInterstitial after a successful encode.
        LoadFBInterestial();
        this.mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        this.ivback = findViewById(R.id.ivback);
        this.ivdone = findViewById(R.id.ivdone);
        this.ivcreation = findViewById(R.id.ivcreation);
        this.tvtitle = findViewById(R.id.tvtitle);
        this.ivcreation.setVisibility(View.GONE);
        this.lytSongs = findViewById(R.id.lytSongs);
        this.rootimage = findViewById(R.id.rootimage);
        this.ivPhoto = findViewById(R.id.ivPhoto);
        this.ivLogo = findViewById(R.id.ivLogo);
        this.tvMusicTitle = findViewById(R.id.tvMusicTitle);
        this.btnAddMusic = findViewById(R.id.btnAddMusic);
        // The view shows the shared bitmap; getMainFrameBitmap later captures the whole rootimage
        // view tree, not this bitmap alone.
        this.ivPhoto.setImageBitmap(AppConst.orignalbitmap);
        this.btnAddMusic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The old player is released before leaving, so onResume can build a fresh one
                // from the new path without two players sounding.
                if (PhotoMusicPreviewActivity.this.mp != null) {
                    PhotoMusicPreviewActivity.this.mp.release();
                    PhotoMusicPreviewActivity.this.mp = null;
                }
                PhotoMusicPreviewActivity.this.startActivity(new Intent(PhotoMusicPreviewActivity.this, AddMusicActivity.class));
            }
        });
        this.ivback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhotoMusicPreviewActivity.this.onBackPressed();
            }
        });
        this.ivdone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Encoding needs a music path; a null or empty one stops here with a toast and no
                // task is started.
                if (TextUtils.isEmpty(AppConst.mMusicPath)) {
                    Toast.makeText(PhotoMusicPreviewActivity.this, "Please add music first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The player is released before encoding so the preview audio stops during and
                // after the task.
                PhotoMusicPreviewActivity.this.stopplayer();
                new creatingVideoCmd().execute();
            }
        });
    }

    private void LoadFBInterestial() {
        // The non-cancelable wait dialog is closed by a timer after 2500 ms, whether or not the ad
        // has loaded by then.
        final ProgressDialog waitDialog = ProgressDialog.show(this, "Please wait", "ad is Loading.....", true);
        waitDialog.setCancelable(false);
        waitDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                waitDialog.dismiss();
            }
        }, 2500);
        this.interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        this.interstitialAdListener = new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            // The ad is shown the moment it finishes loading; onError does nothing, so a failed
            // load just shows nothing.
            public void onAdLoaded(Ad ad) {
                PhotoMusicPreviewActivity.this.interstitialAd.show();
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        };
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(this.interstitialAdListener).build());
    }

    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd admobAd = new com.google.android.gms.ads.InterstitialAd(this);
        admobAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            // A new ad is requested once one closes, so a later ShowGoogleInterstitial call can
            // find a loaded ad.
            public void onAdClosed() {
                PhotoMusicPreviewActivity.this.loadAdmobAd();
            }
        });
        return admobAd;
    }

    private void loadAdmobAd() {
        this.mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void ShowGoogleInterstitial() {
        // Shows only an ad that has finished loading; otherwise it does nothing and does not
        // retry.
        if (this.mInterstitialAdMob != null && this.mInterstitialAdMob.isLoaded()) {
            this.mInterstitialAdMob.show();
        }
    }

    public Bitmap getMainFrameBitmap() {
        // Draws rootimage at its current laid-out size into an ARGB_8888 bitmap and then trims
        // transparent margins; a zero width or height makes createBitmap throw.
        Bitmap frameBitmap = Bitmap.createBitmap(this.rootimage.getWidth(), this.rootimage.getHeight(), Bitmap.Config.ARGB_8888);
        this.rootimage.draw(new Canvas(frameBitmap));
        return CropBitmapTransparency(frameBitmap);
    }

    /**
     * Crops to the bounding box of pixels with alpha above 0. minX/minY start at the bitmap's
     * width/height and maxX/maxY at -1. Example: in a 100x80 bitmap opaque only in columns 10..19
     * and rows 5..9, the crop is at (10,5), size 10x5. Returns null for a fully transparent bitmap.
     * Reads every pixel one at a time.
     */
    public Bitmap CropBitmapTransparency(Bitmap bitmap) {
        int maxX = -1;
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        boolean found = false;
        int maxY = -1;
        int y = 0;
        // Find the bounding box of all non-transparent pixels
        while (y < bitmap.getHeight()) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int; shifting by 24 and masking with 255 gives
                // 0..255 despite sign extension.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
            y++;
        }
        // If no pixel was opaque, maxX stays -1 and is below minX, so the result is null.
        if (!(maxX < minX || maxY < minY)) {
            found = true;
        }
        // Bounds are inclusive, hence the +1 on each side length.
        return found ? Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1) : null;
    }

    public void onResume() {
        super.onResume();
        // The flag is cleared first, so a later resume without a new pick only restarts the
        // existing player.
        if (AppConst.mSelectMusic) {
            AppConst.mSelectMusic = false;
            try {
                Log.e("----musicpath", String.valueOf(AppConst.mMusicPath));
                this.mp = new MediaPlayer();
                this.mp.setDataSource(AppConst.mMusicPath);
                // prepare runs synchronously on the UI thread; any setup failure goes to the
                // catch, which only logs, leaving lytSongs and the title unchanged.
                this.mp.prepare();
                this.mp.setVolume(1.0f, 1.0f);
                // On completion the same player starts again, so the track loops until it is
                // paused or released.
                this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        PhotoMusicPreviewActivity.this.mp.start();
                    }
                });
                this.mp.start();
                // The title is the file name after the last slash, with the extension cut when a
                // dot follows at least one character: /music/a.b.mp3 gives a.b, while .hidden
                // keeps its name because indexOf('.') is 0.
                String title = AppConst.mMusicPath.substring(AppConst.mMusicPath.lastIndexOf("/") + 1);
                if (title.indexOf(".") > 0) {
                    title = title.substring(0, title.lastIndexOf("."));
                }
                this.tvMusicTitle.setText(title);
                this.lytSongs.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Restarts a player paused in onPause; right after a new player has started, isPlaying
            // is true and this is skipped.
            if (this.mp != null && !this.mp.isPlaying()) {
                this.mp.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        try {
            if (this.mp != null) {
                // pause keeps the player and its position, so onResume continues the track instead
                // of restarting it.
                this.mp.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopplayer() {
        if (this.mp != null) {
            this.mp.release();
            this.mp = null;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then the player is released so no audio continues once
        // the screen closes.
        if (this.mp != null) {
            this.mp.release();
            this.mp = null;
        }
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground writes
     * the snapshot and runs FFmpeg, and onPostExecute dismisses the dialog and then either reports
     * failure or opens the share screen.
     */
    private class creatingVideoCmd extends AsyncTask<Void, Void, Void> {
        public void onPreExecute() {
            super.onPreExecute();
            PhotoMusicPreviewActivity.this.saveProgDialog = new Dialog(PhotoMusicPreviewActivity.this, R.style.BackDialogStyle1);
            PhotoMusicPreviewActivity.this.saveProgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            PhotoMusicPreviewActivity.this.saveProgDialog.setContentView(R.layout.layout_savedprog);
            PhotoMusicPreviewActivity.this.saveProgDialog.setCancelable(false);
            PhotoMusicPreviewActivity.this.progressBar = PhotoMusicPreviewActivity.this.saveProgDialog.findViewById(R.id.progressBar);
            PhotoMusicPreviewActivity.this.saveProgDialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                // Reset first, so a path left from an earlier run can't be taken as success.
                PhotoMusicPreviewActivity.this.sNewVideoAudioPath = null;
                // The capture runs on this background thread; a fully transparent capture returns
                // null, compress then throws, and the outer catch leaves the output path null.
                Bitmap mainFrameBitmap = PhotoMusicPreviewActivity.this.getMainFrameBitmap();
                // Output goes to a public external directory named after the app name resource;
                // mkdirs on the hidden .temp subfolder creates appDir with it.
                File appDir = Environment.getExternalStoragePublicDirectory(PhotoMusicPreviewActivity.this.getResources().getString(R.string.app_name));
                File tempDir = new File(appDir.getAbsolutePath() + "/.temp");
                tempDir.mkdirs();
                File snapshotFile = new File(tempDir, "sample.png");
                // Any earlier snapshot is removed, so the fixed name sample.png holds this run's
                // frame.
                if (snapshotFile.exists()) {
                    snapshotFile.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(snapshotFile);
                // finally closes the stream even when compress or flush throws, and the exception
                // still reaches the outer catch.
                try {
                    mainFrameBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                PhotoMusicPreviewActivity.this.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(snapshotFile)));
                AppConst.mNewPhotoPath = snapshotFile.getAbsolutePath();
                // The snapshot's existence is checked only after a fixed 2 s pause. If it is
                // absent, no video is made and the output path stays null.
                SystemClock.sleep(2000);
                if (new File(AppConst.mNewPhotoPath).exists()) {
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // A per-second timestamp gives each run its own name,
                    // PhotoMusic<yyyyMMdd_HHmmss>.mp4; two runs within the same second would share
                    // one.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    PhotoMusicPreviewActivity.this.sNewVideoAudioPath = new File(appDir, "PhotoMusic" + timeStamp + ".mp4").getPath();
                    // Loops the single PNG as the first input and adds the music as the second,
                    // encodes H.264 with the ultrafast preset plus AAC at 192k, and -t 30 ends the
                    // output at 30 seconds, since the looped image has no end of its own.
                    String[] cmd = new String[]{"-loop", "1", "-i", AppConst.mNewPhotoPath, "-i", AppConst.mMusicPath, "-c:v", "libx264", "-t", "30", "-c:a", "aac", "-strict", "experimental", "-b:a", "192k", "-preset", "ultrafast", PhotoMusicPreviewActivity.this.sNewVideoAudioPath};
                    // A nonzero return code clears the path, so onPostExecute shows the failure
                    // toast.
                    if (!PhotoMusicPreviewActivity.this.execFFmpegBinary(cmd)) {
                        PhotoMusicPreviewActivity.this.sNewVideoAudioPath = null;
                    }
                    PhotoMusicPreviewActivity.this.Effect_cmd = cmd;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Util.destroyProcess(PhotoMusicPreviewActivity.this.process);
            // The dialog is dismissed before branching, so it closes on both outcomes.
            PhotoMusicPreviewActivity.this.saveProgDialog.dismiss();
            // No output path means no video was made: the music stays picked for another try.
            if (PhotoMusicPreviewActivity.this.sNewVideoAudioPath == null) {
                Toast.makeText(PhotoMusicPreviewActivity.this, "Video could not be made", Toast.LENGTH_SHORT).show();
                return;
            }
            // The finished MP4 is sent to the media scanner before the share screen opens.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(PhotoMusicPreviewActivity.this.sNewVideoAudioPath)));
            PhotoMusicPreviewActivity.this.sendBroadcast(intent);
            try {
                // Clearing mMusicPath makes the done button ask for music again; the output path
                // is passed on through AppConst.mFinaloutPutPath.
                AppConst.mMusicPath = "";
                AppConst.mFinaloutPutPath = PhotoMusicPreviewActivity.this.sNewVideoAudioPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            PhotoMusicPreviewActivity.this.startActivity(new Intent(PhotoMusicPreviewActivity.this, VideoShareActivity.class));
            // Shows the Google interstitial after VideoShareActivity is started, if one has
            // loaded.
            PhotoMusicPreviewActivity.this.ShowGoogleInterstitial();
        }
    }
}
