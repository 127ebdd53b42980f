/*
 * Bundles an activity, a FloatView2Model, a click interceptor and an int duration, so they can be
 * passed around as one object.
 */
package com.oblatia.framework.ui.model;

import android.app.Activity;

import com.oblatia.framework.ui.views.FloatView2Util;

import java.io.Serializable;

public class FloatView2ShowWaitModel implements Serializable {
    private Activity activity;

    private FloatView2Model floatModel;
    private FloatView2Util.ClickInterceptor listener;
    /**
     * The duration is stored exactly as given, with no unit or range checked here.
     */
    private int duration;

    public FloatView2ShowWaitModel() {

    }

    public Activity getActivity() {
        return activity;
    }

    public int getDuration() {
        return duration;
    }

    public FloatView2Model getFloatView2Model() {
        return floatModel;
    }

    public FloatView2Util.ClickInterceptor getListener() {
        return listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFloatView2Model(FloatView2Model floatModel) {
        this.floatModel = floatModel;
    }

    public void setListener(FloatView2Util.ClickInterceptor listener) {
        this.listener = listener;
    }
}
