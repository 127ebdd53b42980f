/*
 * Handles clicks on the left title area by posting a type-6 LactationDataEvent, the same event
 * LactationActivity posts on back press. onClick does not post it directly: it builds an AspectJ
 * join point from the static part prepared once in the static initializer, then passes a closure
 * over this listener, the view and that join point to AspectJFix.aroundOnClick. onClickAdvice
 * holds the event posting.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import app.event2.LactationDataEvent;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class CommunityLeftClickListener
implements View.OnClickListener {
    /**
     * Built once for the class in the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoints;
    final LactationActivity activity;

    static {
        CommunityLeftClickListener.initJoinPoints();
    }

    CommunityLeftClickListener(LactationActivity lactationActivity) {
        this.activity = lactationActivity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LactationActivity.java", CommunityLeftClickListener.class);
        clickJoinPoints = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.lactation.LactationActivity$2", "android.view.View", "v", "", "void"), 212);
    }

    static final void onClickAdvice(CommunityLeftClickListener communityLeftClickListener, View view, JoinPoint joinPoint) {
        // Type 6 carries no model, so subscribers get only the signal.
        EventBus.getDefault().post(new LactationDataEvent(6, null));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoints, this, this, view);
            // The Object array order (listener, view, join point) matches the parameter order of
            // onClickAdvice.
            AspectJFix.getInstance().aroundOnClick(new CommunityLeftClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked or unchecked, anything thrown by the around call leaves onClick as is,
            // without being wrapped or declared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable from the woven advice call without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
