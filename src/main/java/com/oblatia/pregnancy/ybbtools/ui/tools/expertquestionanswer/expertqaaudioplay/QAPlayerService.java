/*
 * Local bound service whose lifetime brackets the shared player: creation calls QAAudioPlayer.init
 * and destruction calls release. LocalBinder hands this instance straight to PlayerServiceManager,
 * which only works within the same process.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 功能：音频后台播放服务
 */
public class QAPlayerService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public QAPlayerService getService() {
            return QAPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void shutdown() {
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QAAudioPlayer.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QAAudioPlayer.getInstance().release();
    }
}
