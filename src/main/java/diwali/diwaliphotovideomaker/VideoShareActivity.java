/*
 * Shows the freshly made video whose path is in AppConst.mFinaloutPutPath and lets the user send
 * it to other apps. Two seconds after creation, it also updates a rating counter kept in
 * preferences through Glob. onCreate resolves the path, starts an MKPlayer on it and wires the
 * buttons: home runs onBackPressed, album releases the player and opens MyCreationActivity, and
 * the four share buttons go to onClick. Unlike the saved-video screen, the player is kept across
 * onPause and onResume, which only pause and start it. Back releases the player and returns to
 * StartingActivity.
 */
package diwali.diwaliphotovideomaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.khizar1556.mkvideoplayer.MKPlayer;

import diwali.diwaliphotovideomaker.SplashExit.extra.StartingActivity;
import diwali.diwaliphotovideomaker.utility.AppConst;

import java.io.File;

public class VideoShareActivity extends Activity implements View.OnClickListener {

    VideoView bg_video;
    ImageView play_pause,home,album;
    LinearLayout play_lay;
    TextView start_time,end_time;
    SeekBar player_seek;
    Animation animation;

    RelativeLayout main,center_lay;

    ImageView tvwhatsup, tvfb, tvinsta, tvshare;
    Uri videoURI;

    /**
     * Created once in onCreate and never replaced; the buttons and lifecycle methods all act on
     * this one instance.
     */
    MKPlayer mkplayer;

    /**
     * Absolute path of the output video, used for playback and for every share.
     */
    String new_url;

    public static final String TAG = "VideoShareActivity";
    /**
     * Static, so all instances share one value; rateus overwrites it from the stored preference
     * each time it runs.
     */
    static int dialogCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        // Installs a VM policy built from a fresh builder, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        bg_video = findViewById(R.id.bg_video);
        album = findViewById(R.id.album);
        home = findViewById(R.id.home);
        main = findViewById(R.id.main);
        center_lay = findViewById(R.id.center_lay);
        play_lay = findViewById(R.id.play_lay);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        play_pause = findViewById(R.id.play_pause);
        player_seek = findViewById(R.id.player_seek);

        tvwhatsup = findViewById(R.id.tvwhatsup);
        tvfb = findViewById(R.id.tvfb);
        tvinsta = findViewById(R.id.tvinsta);
        tvshare = findViewById(R.id.tvshare);

        // The output path is read from the shared AppConst field once; later changes to that field
        // do not affect this screen.
        File new_file = new File(AppConst.mFinaloutPutPath);

        new_url = new_file.getAbsolutePath();
        mkplayer = new MKPlayer(this);
        mkplayer.play(new_url);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Releases the player and opens MyCreationActivity but, unlike onBackPressed, does not
        // call finish; whether this screen stays in the task depends on CLEAR_TOP finding an
        // existing MyCreationActivity below it.
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mkplayer.pause();
                    mkplayer.stop();
                    mkplayer.onDestroy();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(VideoShareActivity.this, MyCreationActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });
        tvwhatsup.setOnClickListener(this);
        tvfb.setOnClickListener(this);
        tvinsta.setOnClickListener(this);
        tvshare.setOnClickListener(this);

        // A Handler created here is bound to the main thread's looper, so rateus runs on the UI
        // thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                rateus();

            }
        }, 2000);

    }


    /**
     * Reads the stored counter and checks it for the value 1; only when the isRated flag is stored
     * as true does it advance the counter and save it.
     */
    public void rateus() {

        // The static field is refreshed from preferences, so its old value never carries into the
        // update below.
        dialogCount = Glob.getPref(VideoShareActivity.this, "dialog_count");
        Log.d(TAG, "onCreate: pref" + dialogCount);

        if (dialogCount == 1) {

            if (!isFinishing()) {
                Log.d(TAG, "onCreate: pref");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFinishing();
                    }
                }, 100);
            }
        }

        // Cycle the stored counter through 1..5 once the user has rated
        if (Glob.getBoolPref(VideoShareActivity.this, "isRated")) {
            // Worked example: a stored 2 becomes 3; a stored 5 becomes 6, which wraps to 1; the
            // saved value is what the next call reads back.
            dialogCount = dialogCount + 1;
            if (dialogCount == 6) {
                dialogCount = 1;
            }
            Glob.setPref(VideoShareActivity.this, "dialog_count", dialogCount);
        }
    }

    @Override
    public void onClick(View v) {
        // Caption sent as EXTRA_TEXT with every share, built from Glob's app name and link.
        String whatsappMsg =  Glob.app_name + "\nCreated By : " + Glob.App_link;
        File file = new File(new_url);

        // Pauses playback before any share so the video is not running behind the other app or the
        // chooser; a failure here is only logged, and sharing goes on.
        try {
            mkplayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (v.getId()) {

            case R.id.tvwhatsup:

                // If the output file is missing, each case shows a generic error toast and sends
                // nothing.
                if (file.exists()) {

                    // The path must lie under a root configured for this FileProvider authority,
                    // or getUriForFile throws IllegalArgumentException.
                    videoURI = FileProvider.getUriForFile(this, "diwali.diwaliphotovideomaker.provider", new File(new_url));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, whatsappMsg);
                    // From API 24 (N) the content URI is attached; below that a plain file URI of
                    // the same path is sent, and the content URI goes unused.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new_url)));
                    }
                    try {
                        // setPackage limits the intent to one app; if it is missing, startActivity
                        // throws ActivityNotFoundException and the catch shows a toast.
                        intent.setPackage("com.whatsapp");
                        startActivity(intent);
                    } catch (Exception e) {
                        final Toast toast = Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG);
                        toast.show();
                    }

                } else {
                    final Toast toast = Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG);
                    toast.show();
                }

                break;


            case R.id.tvfb:

                if (file.exists()) {

                    // Same steps as the first case; only the target package and the toast text
                    // differ.
                    videoURI = FileProvider.getUriForFile(this, "diwali.diwaliphotovideomaker.provider", new File(new_url));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, whatsappMsg);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new_url)));
                    }
                    try {
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    } catch (Exception e) {
                        final Toast toast = Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG);
                        toast.show();
                    }

                } else {
                    final Toast toast = Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG);
                    toast.show();
                }

                break;


            case R.id.tvinsta:

                if (file.exists()) {
                    // Same steps again, for a third fixed package.
                    videoURI = FileProvider.getUriForFile(this, "diwali.diwaliphotovideomaker.provider", new File(new_url));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, whatsappMsg);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new_url)));
                    }
                    try {
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                    } catch (Exception e) {
                        final Toast toast = Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG);
                        toast.show();
                    }

                } else {
                    final Toast toast = Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG);
                    toast.show();

                }

                break;


            case R.id.tvshare:

                if (file.exists()) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, whatsappMsg);
                    // This case attaches the content URI at every API level and lets the user
                    // choose the receiving app through a chooser.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            getApplicationContext(),
                            "diwali.diwaliphotovideomaker.provider",
                            new File(new_url)));
                    startActivity(Intent.createChooser(intent, "Share Video using"));

                } else {
                    final Toast toast = Toast.makeText(getApplicationContext(), "Something wen't wrong", Toast.LENGTH_LONG);
                    toast.show();

                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays on from where onPause paused.
        try {
            // Also runs once right after onCreate, following the play call there; any exception,
            // such as one raised after the album button released the player, is only logged.
            mkplayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is only paused here. Only back and the album button release it.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            mkplayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {

            // Release failures are ignored so that navigation below always happens.
            mkplayer.pause();
            mkplayer.stop();
            mkplayer.onDestroy();
        } catch (Exception e) {

        }
        // Returns to StartingActivity rather than MyCreationActivity; CLEAR_TOP drops the
        // activities above an existing instance in the task, and finish removes this screen.
        Intent i = new Intent(VideoShareActivity.this, StartingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(i);
        finish();
    }

}
