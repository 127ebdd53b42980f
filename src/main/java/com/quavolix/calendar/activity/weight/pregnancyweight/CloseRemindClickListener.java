/*
 * Dismisses the reminder dialog when its close icon is clicked, but sends the click through
 * AspectJFix.aroundClick first. onClick wraps this listener, the view and a join point into a
 * CloseRemindClickClosure, and that closure's run is what calls handleCloseClick. The join point's
 * static part is built once, when the class loads, and every click shares it.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseRemindClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final RemindDialogCallback remindCallback;
    final VelmefenDialog dialog;

    static {
        // Runs before any instance can exist, so clickStaticPart is already set when onClick reads
        // it.
        initStaticPart();
    }

    CloseRemindClickListener(RemindDialogCallback remindCallback, VelmefenDialog dialog) {
        this.remindCallback = remindCallback;
        this.dialog = dialog;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PregnancyWeightController.java", CloseRemindClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController$5$2",
                        "android.view.View", "v", "", "void"), 274);
    }

    static final void handleCloseClick(CloseRemindClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // 点击经 AspectJ 切面处理后再执行 handleCloseClick
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order is listener, view, join point; CloseRemindClickClosure.run reads the slots
            // by these indexes.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new CloseRemindClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever aroundClick throws, checked or not, without wrapping it, because
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
