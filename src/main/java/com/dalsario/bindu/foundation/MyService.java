/*
 * Plays the default ringtone in a loop as a started, unbound service until the service is
 * destroyed.
 */
package com.dalsario.bindu.foundation;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.Settings;

public class MyService extends Service {

    public MediaPlayer player;
    public MyService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            // Releasing the previous player first means a repeated start restarts playback instead
            // of adding a second player.
            if (player != null) player.release();
            player = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
            player.setLooping(true); // Set looping
            player.start();

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
    }
}
