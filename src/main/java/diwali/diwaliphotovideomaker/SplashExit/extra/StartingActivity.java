/*
 * Asks for storage access when created, then waits on two buttons: one opens the system image
 * picker tagged PICK_IMAGE, the other opens MyCreationActivity. The picked image returns through
 * onActivityResult, is decoded into the static AppConst.orignalbitmap, and only after that is
 * PhotoMusicPreviewActivity started, since that screen reads the bitmap from AppConst.
 */
package diwali.diwaliphotovideomaker.SplashExit.extra;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import diwali.diwaliphotovideomaker.MyCreationActivity;
import diwali.diwaliphotovideomaker.PhotoMusicPreviewActivity;
import diwali.diwaliphotovideomaker.R;
import diwali.diwaliphotovideomaker.utility.AppConst;

import java.io.InputStream;

/**
 * Home screen: chooses a photo for PhotoMusicPreviewActivity, or opens the saved creations.
 */
public class StartingActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult tell the picker's answer from any other result.
     */
    static final int PICK_IMAGE = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        // Listing songs and writing the video need the storage permissions.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
        findViewById(R.id.btnSelectPhoto).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StartingActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StartingActivity.this.startActivity(new Intent(StartingActivity.this, MyCreationActivity.class));
            }
        });
    }

    /**
     * A cancelled pick returns no data and changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // The stream is closed even when decoding throws; any exception from opening or
            // decoding skips startActivity, so the preview only starts after orignalbitmap has
            // been assigned.
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                AppConst.orignalbitmap = BitmapFactory.decodeStream(inputStream);
                startActivity(new Intent(this, PhotoMusicPreviewActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
