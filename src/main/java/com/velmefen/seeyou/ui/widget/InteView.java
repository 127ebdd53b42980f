/*
 * Reports an upward drag. Once the finger has moved more than 20 px above the touch-down point,
 * the registered callback is invoked with null, but only if the subscription check for the
 * configured type answers with a false second value. setup supplies the type and callback; until
 * it is called the callback is null and nothing fires.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.main.intl_subscribe.controller.SubscribeController;

import common.callback.Callback2;

import kotlin.Pair;

public class InteView extends View {

    public InteView(Context context) {
        super(context);
    }

    public InteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int type;
    private Callback2 callback;
    private float downY = 0;
    /**
     * Cleared just before the callback runs and set again on ACTION_UP or ACTION_CANCEL, so a
     * gesture fires once and then stays blocked until it ends.
     */
    private volatile boolean canTrigger = true;

    public void setup(int type, Callback2 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The check runs on every move event. The answer's second value must be false, and
                // raw Y must be more than 20 below downY, since screen Y decreases upward.
                SubscribeController.Companion.checkSubscribeState(type, new Callback2<Pair<Boolean, Boolean>>() {
                    @Override
                    public void call(Pair<Boolean, Boolean> pair) {
                        if (!pair.getSecond() && (downY - event.getRawY() > 20)) {
                            if (callback != null && canTrigger) {
                                canTrigger = false;
                                callback.call(null);
                            }
                        }
                    }
                });
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                canTrigger = true;
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the MOVE and UP events
        // coming to this view.
        return true;
    }
}
