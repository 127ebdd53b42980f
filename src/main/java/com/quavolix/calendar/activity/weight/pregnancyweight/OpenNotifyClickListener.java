/*
 * Handles the open button of the notification reminder dialog. It navigates to the notification
 * page, closes the dialog and logs the click. onClick does none of this itself: it hands
 * AspectJFix.aroundClick an OpenNotifyClickClosure that holds this listener, the view and a join
 * point, and the closure's run calls handleOpenClick. The join point's static part is created
 * once, in the static initializer.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenDialog;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenNotifyClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final RemindDialogCallback remindCallback;
    final VelmefenDialog dialog;

    static {
        initStaticPart();
    }

    OpenNotifyClickListener(RemindDialogCallback remindCallback, VelmefenDialog dialog) {
        this.remindCallback = remindCallback;
        this.dialog = dialog;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PregnancyWeightController.java", OpenNotifyClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController$5$1",
                        "android.view.View", "v", "", "void"), 259);
    }

    static final void handleOpenClick(OpenNotifyClickListener listener, View v, JoinPoint joinPoint) {
        Map<String, Object> map = new HashMap<>();
        map.put("isAutoOpenRecordWeight", false);
        Router.getInstance().navigate("quavolix.linggan", "/msg/myNotify", map);
        // The dialog is dismissed only after the navigation request has been made.
        listener.dialog.dismiss();

        HashMap<String, String> statisticsMap = new HashMap<>();
        // This uses the same event name as the dialog-shown event in RemindDialogCallback. That
        // event sends action 1; action 2 marks this click.
        statisticsMap.put("event", "tz_jlkqtx");
        statisticsMap.put("action", "2");
        // The context comes from the RemindDialogCallback that built the dialog.
        GaController.getInstance(listener.remindCallback.context).onEvent("/event", statisticsMap);
    }

    @Override
    public void onClick(View v) {
        // 点击经 AspectJ 切面处理后再执行 handleOpenClick
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            // The order this, view, join point must match the slot reads in
            // OpenNotifyClickClosure.run.
            aspect.aroundClick(new OpenNotifyClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
