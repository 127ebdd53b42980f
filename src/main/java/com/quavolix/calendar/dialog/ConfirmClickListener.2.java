package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 确认点击监听
 */
class ConfirmClickListener implements View.OnClickListener {

    ConfirmClickListener(DateWheelDialog yearDateDialog) {
        dateWheelDialog = yearDateDialog;
    }

    final DateWheelDialog dateWheelDialog;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The listener, view and join point are packed in this order as closure state;
            // ConfirmClickClosure reads them back by position.
            AspectJFix.getInstance().aroundOnClick(new ConfirmClickClosure(
                    new Object[]{this, v, joinPoint}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onConfirmClicked(ConfirmClickListener listener, View v,
                                       JoinPoint joinPoint) {
        // The flag must be true before dismissing, because the dismiss listener reads it.
        DateWheelDialog.setOk(listener.dateWheelDialog, true);
        listener.dateWheelDialog.dismissDialogEx();
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the original throwable is rethrown unwrapped; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }

    static {
        createJoinPoints();
    }
    private static JoinPoint.StaticPart onClickStaticPart;

    private static void createJoinPoints() {
        Factory makeSJP =
                new Factory("YearDateDialog.java", ConfirmClickListener.class);
        onClickStaticPart = makeSJP.makeSJP("method-execution",
                makeSJP.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.dialog.YearDateDialog$2", "android.view.View", "v", "",
                        "void"), 306);
    }
}
