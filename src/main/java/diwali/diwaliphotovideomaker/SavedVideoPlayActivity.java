/*
 * Plays a saved video whose path is read from a static field of MyCreationActivity, and offers
 * buttons that send that same file to other apps. onCreate binds the views, starts an MKPlayer on
 * the path, wires the four share buttons to onClick and wires the home button to onBackPressed.
 * The player's lifetime follows the foreground: onPause releases it and nulls the field, and
 * onResume builds a new one only when the field is null, so the path is played again each time the
 * activity returns. Leaving goes back to MyCreationActivity with CLEAR_TOP and finishes this
 * activity.
 */
package diwali.diwaliphotovideomaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.khizar1556.mkvideoplayer.MKPlayer;

import java.io.File;

public class SavedVideoPlayActivity extends AppCompatActivity implements View.OnClickListener {

    VideoView bg_video;
    ImageView play_pause,home;
    LinearLayout play_lay;
    TextView start_time,end_time;
    SeekBar player_seek;

    RelativeLayout main,center_lay;

    ImageView tvwhatsup, tvfb, tvinsta, tvshare;
    /**
     * Holds the last content URI built in onClick; each app-specific share rebuilds it.
     */
    Uri videoURI;
    /**
     * Null between onPause and the next onResume; onResume tests for null to know whether it must
     * build a new player.
     */
    MKPlayer mkplayer;

    /**
     * Video file path, set once in onCreate and read by onClick and onResume; onClick treats it as
     * a local file path.
     */
    String new_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedvideoplay);

        // Installs a VM policy built from a fresh builder, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        bg_video = findViewById(R.id.bg_video);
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

        mkplayer = new MKPlayer(this);
        // The path comes from a static field of MyCreationActivity, so that field must hold the
        // video's path before this activity starts.
        new_url = MyCreationActivity.newurl;
        mkplayer.play(new_url);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All four share buttons go to this activity's onClick, which tells them apart by view id.
        tvwhatsup.setOnClickListener(this);
        tvfb.setOnClickListener(this);
        tvinsta.setOnClickListener(this);
        tvshare.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Caption sent as EXTRA_TEXT with every share, built from Glob's app name and link.
        String whatsappMsg =  Glob.app_name + "\nCreated By : " + Glob.App_link;
        // Each case checks this file before sharing; if it is gone, a generic error toast is shown
        // instead.
        File file = new File(new_url);
        switch (v.getId()) {

            case R.id.tvwhatsup:

                if (file.exists()) {

                    // Content URI through the app's FileProvider authority; the path must lie
                    // under a root configured for that authority, or getUriForFile throws
                    // IllegalArgumentException.
                    videoURI = FileProvider.getUriForFile(this, "diwali.diwaliphotovideomaker.provider", new File(new_url));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, whatsappMsg);
                    // From API 24 (N) the content URI is attached; below that a plain file URI of
                    // the same path is sent, and the content URI built above goes unused.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new_url)));
                    }
                    try {
                        // setPackage limits the intent to one app; if that app is not installed,
                        // startActivity throws ActivityNotFoundException, which the catch turns
                        // into a toast.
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
                    // Unlike the other cases, this one attaches the content URI at every API level
                    // and lets the user pick the app through a chooser instead of a fixed package.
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
        // onPause released the player, so coming back plays the video again.
        if (mkplayer == null) {
            // On the first resume after onCreate the field is still set, so this branch is skipped
            // and the video is not started twice.
            mkplayer = new MKPlayer(this);
            mkplayer.play(new_url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the player whenever the activity leaves the foreground. onResume recreates it
        // and replays the video.
        try {

            // The calls run in order; if one throws, the remaining calls and the null assignment
            // are skipped, and onResume then keeps the old instance.
            mkplayer.pause();
            mkplayer.stop();
            mkplayer.onDestroy();
            mkplayer = null;
        } catch (Exception e) {

        }


    }

    @Override
    public void onBackPressed() {

        try {

            // Releases the player but leaves the field set; the onPause that follows finish
            // repeats its release steps inside its own catch.
            mkplayer.pause();
            mkplayer.stop();
            mkplayer.onDestroy();
        } catch (Exception e) {

        }
        Intent i = new Intent(SavedVideoPlayActivity.this, MyCreationActivity.class);
        // CLEAR_TOP removes the activities above an existing MyCreationActivity in the task; with
        // the standard launch mode that instance is also recreated.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(i);
        finish();
    }


}
