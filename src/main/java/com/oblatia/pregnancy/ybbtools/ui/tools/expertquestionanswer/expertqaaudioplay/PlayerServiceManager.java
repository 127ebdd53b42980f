/*
 * Eager singleton that starts and binds QAPlayerService with the application context and keeps the
 * bound instance. The reference is filled in later by onServiceConnected, and cleared on
 * disconnect or by clearPlayerService. stopPlayerService uses it to stop the service.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.AppContextHolder;

/**
 * 功能：播放后台服务管理类
 */
public class PlayerServiceManager {
    private static PlayerServiceManager INSTANCE = new PlayerServiceManager();
    private Context context = AppContextHolder.getContext();
    private QAPlayerService playerService;

    private PlayerServiceManager() {
    }

    public static PlayerServiceManager getInstance() {
        return INSTANCE;
    }

    public QAPlayerService getPlayerService() {
        return playerService;
    }

    void clearPlayerService() {
        playerService = null;
    }

    void bindPlayerService() {
        // Skips binding once a service instance is held.
        if (playerService == null) {

            Intent bindIntent = new Intent(context, QAPlayerService.class);

            ServiceConnection serviceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder service) {
                    try {
                        // The cast holds because QAPlayerService.onBind returns its LocalBinder;
                        // any exception is printed and the field stays null.
                        QAPlayerService.LocalBinder binder = (QAPlayerService.LocalBinder) service;
                        playerService = binder.getService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onServiceDisconnected(ComponentName className) {
                    playerService = null;
                }
            };
            try {
                // Starting before binding makes this a started service, so it is not destroyed
                // just because the binding ends; stopPlayerService ends it through stopSelf.
                context.startService(bindIntent);
                context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    void stopPlayerService() {
        // Does nothing until onServiceConnected has stored the instance.
        if (playerService != null) {
            playerService.shutdown();
        }
    }
}
