/*
 * Handles taps on the message area. onClick builds an AspectJ join point, packs the listener, the
 * view and the join point into an array, and passes a MessageClickAction over that array to
 * AspectJFix's aroundOnClick. MessageClickAction.run is what invokes the static body. The body
 * opens the message screen through the IMessageinFunction protocol, then records the home message
 * module in PeriodHomeStatisticsController.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.summer.ProtocolInterpreter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageClickListener implements android.view.View.OnClickListener {
    /**
     * Set once by the static initializer and shared by every click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final HomeTitleBarBHelper owner;

    static {
        // Runs when the class loads, so the static part exists before the first click.
        ajc$preClinit();
    }

    MessageClickListener(HomeTitleBarBHelper hometitlebarbhelper) {
        owner = hometitlebarbhelper;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeTitleBarBHelper.java", com.velmefen.seeyou.ui.activity.new_home.helper.MessageClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarBHelper$3", "android.view.View", "v", "", "void"), 195);
    }

    static final void ajc$inlineAccessMethod$com_velmefen_seeyou_ui_activity_new_home_helper_HomeTitleBarBHelper$android_view_View_OnClickListener$onClick(MessageClickListener _this, View v, JoinPoint joinpoint) {
        // Passes the application context of the owner's activity, with null as the second
        // argument.
        ProtocolInterpreter.getDefault().create(IMessageinFunction.class).showMessageActivity(_this.owner.activity.getApplicationContext(), null);
        // Runs after the screen request, so if that request throws, the module is not recorded.
        PeriodHomeStatisticsController.getInstance().setCurrentModule(com.velmefen.seeyou.controller.PeriodHomeStatisticsController.HomeModule.TYPE_HOME_MESSAGE);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            // MessageClickAction reads index 0 as the listener, 1 as the view and 2 as the join
            // point, so this order must not change.
            Object aobj[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick(new MessageClickAction(aobj).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or unchecked, leaves onClick as it was thrown.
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
