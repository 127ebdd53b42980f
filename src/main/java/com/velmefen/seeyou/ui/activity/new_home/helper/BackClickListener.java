package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handles taps on the title bar's back area. Each tap builds an AspectJ join point, packs the
 * listener, the view and the join point into an array, and passes a closure over that array to
 * AspectJFix's aroundOnClick. The click body lives in the long static method: it logs a statistics
 * event, then calls the owner helper's callback with null when one is set. The static join-point
 * part is created once, when the class loads, before any click can use it.
 */
class BackClickListener implements android.view.View.OnClickListener {
    /**
     * Shared by every instance. The static initializer sets it once, and each click's join point
     * is built from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * The helper whose callback field is read at click time, so the callback's current value is
     * used on each click.
     */
    final HomeTitleBarBHelper owner;

    static {
        // Runs when the class loads, so the static part exists before the first onClick builds a
        // join point from it.
        ajc$preClinit();
    }

    BackClickListener(HomeTitleBarBHelper hometitlebarbhelper) {
        owner = hometitlebarbhelper;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeTitleBarBHelper.java", com.velmefen.seeyou.ui.activity.new_home.helper.BackClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarBHelper$1", "android.view.View", "v", "", "void"), 176);
    }

    /**
     * Click body. It sends the statistics event first, then invokes OnCallBack(null) only if the
     * owner holds a callback. The view and join-point parameters are not read.
     */
    static final void ajc$inlineAccessMethod$com_velmefen_seeyou_ui_activity_new_home_helper_HomeTitleBarBHelper$android_view_View_OnClickListener$onClick(BackClickListener _this, View v, JoinPoint joinpoint) {
        StatisticsManager.onEvent(AppContextHolder.getContext(), "dhlfh");
        if (_this.owner.callback != null) {
            _this.owner.callback.OnCallBack(null);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Built fresh for each click, with this listener as both this and target and the
            // tapped view as the single argument.
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object aobj[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick(new NavClickClosure(aobj).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the chain, checked or unchecked, leaves onClick unchanged; the
            // throw keyword is there only so the statement compiles.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape without being declared or
     * wrapped. The same object is thrown, and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

}
