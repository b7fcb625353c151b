/*
 * Plays the raw ring sound for as long as the service runs: playback starts in onCreate and is
 * stopped and released in onDestroy. Because onCreate runs once per service instance, repeated
 * startService calls while it rings do not restart the sound, and onBind returning null means it
 * can only be started, not bound.
 */
package net.tordavan.app.danpin.maoyan;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import net.tordavan.app.danpin.R;

public class CallService extends Service {

    private MediaPlayer player;

    public void onCreate() {
        Log.i("tag","开始播放音乐");
        initMediaPlay();
        super.onCreate();
    }

    private void initMediaPlay() {
        player = MediaPlayer.create(this, R.raw.ring);
        //Android多媒体播放类使用与它关联的资源标识ID来初始化它
        player.start();
    }

    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.reset();
            player = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
