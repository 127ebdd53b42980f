package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 取消监听
class CancelClickListener implements View.OnClickListener {

    final DateWheelDialog dateWheelDialog;

    CancelClickListener(DateWheelDialog yearDateDialog) {
        dateWheelDialog = yearDateDialog;
    }
    @Override
    public void onClick(View v){
        try {
            // The listener, view and join point are packed as closure state, and the click runs
            // through AspectJFix.aroundOnClick.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new CancelClickClosure(
                    new Object[]{this, v, joinPoint}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onCancelClicked(
            CancelClickListener listener, View v, JoinPoint joinPoint) {

        // The flag is set before dismissing, so the dismiss listener reports bOK false.
        DateWheelDialog.setOk(listener.dateWheelDialog, false);
        listener.dateWheelDialog.dismissDialogEx();
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Static initializers run in source order, so an initializer added to the field below
        // would overwrite this value.
        createJoinPoints();
    }
    private static JoinPoint.StaticPart onClickStaticPart;

    private static void createJoinPoints() {
        Factory makeSJP =
                new Factory("YearDateDialog.java", CancelClickListener.class);
        onClickStaticPart = makeSJP.makeSJP("method-execution",
                makeSJP.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.dialog.YearDateDialog$1", "android.view.View", "v", "",
                        "void"), 297);
    }

}
