/*
 * Handles taps on the search icon, to which HomeTitleBarBHelper.bindClicks attaches it. onClick
 * builds an AspectJ join point, packs the listener, the view and the join point into an array, and
 * passes a SearchTextClickAction over it to AspectJFix's aroundOnClick. The action's run calls the
 * static body, which posts a SearchClickEvent with true on the default EventBus. The only
 * difference from SearchClickListener is that flag.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import event.SearchClickEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class SearchTextClickListener implements android.view.View.OnClickListener {
    /**
     * Created once when the class loads, and used to build each click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final HomeTitleBarBHelper owner;

    static {
        ajc$preClinit();
    }

    SearchTextClickListener(HomeTitleBarBHelper hometitlebarbhelper) {
        owner = hometitlebarbhelper;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeTitleBarBHelper.java", com.velmefen.seeyou.ui.activity.new_home.helper.SearchTextClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarBHelper$5", "android.view.View", "v", "", "void"), 208);
    }

    static final void ajc$inlineAccessMethod$com_velmefen_seeyou_ui_activity_new_home_helper_HomeTitleBarBHelper$android_view_View_OnClickListener$onClick(SearchTextClickListener _this, View v, JoinPoint joinpoint) {
        // Only the event is posted; the owner, the view and the join point go unused.
        EventBus.getDefault().post(new SearchClickEvent(true));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            // SearchTextClickAction depends on this exact order: the listener, then the view, then
            // the join point.
            Object aobj[] = {
                    this, view, joinpoint
            };
            aspectjfix.aroundOnClick(new SearchTextClickAction(aobj).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the chain throws, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

}
