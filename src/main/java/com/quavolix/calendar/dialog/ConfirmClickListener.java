/*
 * Click listener for LoveDialog's confirm view. onClick wraps the click in a ConfirmClickClosure
 * for AspectJFix.aroundOnClick. handleClick reads both wheels into a new LoveModel and reports it
 * to the dialog's listener. It then closes the dialog as confirmed and updates the period report
 * entry for the dialog's day.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
    /**
     * Static join point description created once at class load.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final LoveDialog dialog;

    static {
        ajc$preClinit();
    }

    ConfirmClickListener(LoveDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("LoveDialog.java", ConfirmClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.LoveDialog$3", "android.view.View", "v", "", "void"),
                217);
    }

    static final void handleClick(ConfirmClickListener _this, View v, JoinPoint point) {
        LoveModel mLoveModel = new LoveModel();
        // The hour labels start at "0:00", so the hour wheel's index equals the hour, for example
        // index 9 for "9:00".
        mLoveModel.time = _this.dialog.hourWheel.getCurrentItem();
        // The method wheel's index selects the value from the same flag-dependent list whose names
        // fill that wheel.
        mLoveModel.loveMethod = LoveModel.getLoveMethod(_this.dialog.loveMethodFlag)[_this.dialog.methodWheel
                .getCurrentItem()];
        if (_this.dialog.listener != null) {
            // The listener is told before the dialog is dismissed.
            _this.dialog.listener.onConfirm(mLoveModel, _this.dialog.hasModel, _this.dialog.methodWheel.getCurrentItem());
        }
        // Passing true skips onCancel2.
        _this.dialog.dismissAndNotify(true);
        // Runs whether or not a listener is set.
        PeriodReportEntranceManager.INSTANCE.updateGoldSelection(2, true, Boolean.FALSE, _this.dialog.calendar);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows the caught Throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
