/*
 * Static helpers that let any code steer the floating layer without holding the service. Each post
 * method puts a FloatLayerState on the default EventBus, and FloatingLayerService receives it on
 * the main thread in onFloatLayerState. There it becomes hiding the pop, hiding the float or
 * showing it. refresh chooses show or hide from the service's static unfinished record, and
 * stopFloatService relies on the service's static running flag.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.oblatia.dratevio.base.utils.BackClickClosure;
import com.oblatia.dratevio.base.utils.OverlayPermissionUtil;

import org.greenrobot.eventbus.EventBus;

public class FloatingLayerEvents {

    public static final int STATE_HIDE_POP = 1;

    public static final int STATE_HIDE_FLOAT = 2;

    public static final int STATE_SHOW_FLOAT = 3;

    /**
     * No case in the service's switch matches this state, so it falls to the default branch and is
     * ignored.
     */
    public static final int STATE_UNUSED = 4;

    public static class FloatLayerState {

        public int state;
        public FloatLayerState(int state) {
            this.state = state;
        }

    }

    @TargetApi(Build.VERSION_CODES.N)
    public static boolean hasOverlayPermission(Context context) throws Throwable{
        return OverlayPermissionUtil.hasOverlayPermission(context);
    }

    public static boolean isOverlaySupported() {
        return OverlayPermissionUtil.isXiaomiMiui();
    }

    public static void postHideFloat() {
        EventBus.getDefault().post(new FloatLayerState(STATE_HIDE_FLOAT));
    }

    public static void postHidePop() {
        EventBus.getDefault().post(new FloatLayerState(STATE_HIDE_POP));
    }

    public static void postShowFloat() {
        EventBus.getDefault().post(new FloatLayerState(STATE_SHOW_FLOAT));
    }

    /**
     * Brings the floating layer in line with the service's data: shown while a recording is
     * unfinished, hidden otherwise.
     */
    public static void refresh() {
        if (FloatingLayerService.unCompleteData != null) {
            postShowFloat();
        } else {
            postHideFloat();
        }
    }

    /**
     * Nothing is stopped when serviceRunning is false, for example before the first start command
     * or after onDestroy has cleared it.
     */
    public static void stopFloatService(Context context) {
        if (FloatingLayerService.serviceRunning) {
            context.stopService(new Intent(context, FloatingLayerService.class));
        }
    }
}
