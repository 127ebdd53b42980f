/*
 * Close-button listener for one dialog row: it keeps the dialog and the bean the row was built
 * for, and passes each click to AspectJFix.aroundOnClick inside a closure that carries this
 * listener, the view and a join point. When the advice proceeds, onClickBody shows a toast,
 * reports the bean to the dialog's close listener if one is set, and then cancels the dialog.
 */
package com.oblatia.framework.ui.ball;

import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//关闭按钮点击监听内部类
class FloatBallDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final FloatBallBean item;
    final FloatBallDialog dialog;

    /**
     * The listener is read through the dialog's static accessor because the field is private;
     * cancel runs even with no listener set, which also clears every row.
     */
    static final void onClickBody(FloatBallDialog$1 listener, View v, JoinPoint joinPoint) {
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), "close 点击尚未实现跳转");
        if (FloatBallDialog.getOnCloseItemListener(listener.dialog) != null) {
            FloatBallDialog.getOnCloseItemListener(listener.dialog).onItemClose(listener.item);
        }
        listener.dialog.cancel();
    }

    FloatBallDialog$1(FloatBallDialog floatballdialog, FloatBallBean floatballbean) {
        dialog = floatballdialog;
        item = floatballbean;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new FloatBallDialog$1$AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave onClick as it
     * is, without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static  {
        // Built once per class and shared by every instance; onClick passes it to makeJP to make a
        // fresh join point for each click.
        Factory factory = new Factory("FloatBallDialog.java", FloatBallDialog$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.ball.FloatBallDialog$1",
                "android.view.View", "v", "", "void"), 126);
    }
}
