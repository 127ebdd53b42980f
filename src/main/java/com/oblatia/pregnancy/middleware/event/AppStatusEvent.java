/*
 * Carries an integer app lifecycle status; MusicFloatingLayerService acts only on RESUME and
 * BACKGROUND.
 */
package com.oblatia.pregnancy.middleware.event;

/**
 * 应用生命周期事件
 *
 */
public class AppStatusEvent {
    public static int INIT = 1;
    public static int RESUME = 4;
    public static int PAUSE = 6;

    public static int FOREGROUND = 8;
    public static int BACKGROUND = 11;


    public int status;


    public AppStatusEvent(int status){
        this.status = status;
    }

}
