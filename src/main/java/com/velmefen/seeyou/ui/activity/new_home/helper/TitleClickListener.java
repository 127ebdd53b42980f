/*
 * Handles taps on the title layout. onClick builds an AspectJ join point, packs the listener, the
 * view and the join point into an array, and passes a TitleClickAction over it to AspectJFix's
 * aroundOnClick. The action's run calls the static body, which logs its own statistics event and
 * then calls the owner's callback with null when one is set. Apart from the event name, the body
 * matches the back button's.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleClickListener implements android.view.View.OnClickListener {
    /**
     * Set once by the static initializer and shared by every click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final HomeTitleBarBHelper owner;

    static {
        // Runs when the class loads, so the static part exists before the first click.
        ajc$preClinit();
    }

    TitleClickListener(HomeTitleBarBHelper hometitlebarbhelper) {
        owner = hometitlebarbhelper;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeTitleBarBHelper.java", com.velmefen.seeyou.ui.activity.new_home.helper.TitleClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarBHelper$2", "android.view.View", "v", "", "void"), 185);
    }

    static final void ajc$inlineAccessMethod$com_velmefen_seeyou_ui_activity_new_home_helper_HomeTitleBarBHelper$android_view_View_OnClickListener$onClick(TitleClickListener _this, View v, JoinPoint joinpoint) {
        // The event is logged first, so it is recorded even when no callback is set.
        StatisticsManager.onEvent(AppContextHolder.getContext(), "sy_zdxx");
        // The callback is read from the owner at click time; when it is null, nothing further
        // happens.
        if (_this.owner.callback != null) {
            _this.owner.callback.OnCallBack(null);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            // TitleClickAction reads index 0 as the listener, 1 as the view and 2 as the join
            // point.
            Object aobj[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick(new TitleClickAction(aobj).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or unchecked, propagates unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape undeclared and unwrapped; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

}
