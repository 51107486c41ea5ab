package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for MKVideoPlayer's MKPlayer, which is not served here: plays the file through
 * android.media.MediaPlayer. A file that cannot be played is logged, as the player shows nothing.
 */
public class MKPlayer {
    private MediaPlayer player;

    /**
     * Ignores the activity.
     */
    public MKPlayer(Activity activity) {
    }

    public void play(String path) {
        // No display surface is set, so video plays as sound only.
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("MKPlayer", "cannot play " + path, e);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
