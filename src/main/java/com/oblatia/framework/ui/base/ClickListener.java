/*
 * Runs the OK tap of AlertDialogActivity through AspectJFix.aroundOnClick: onClick wraps itself,
 * the view and a join point built from the class-initialized static part in an
 * AlertDialogClickClosure, whose run calls handleClick to fire the action, log a ToLoginAction
 * event and finish.
 */
package com.oblatia.framework.ui.base;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.http.ToLoginAction;
import com.oblatia.framework.statistics.GaController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

import app.AppContextHolder;

class ClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final AlertDialogActivity activity;

    static {
        initJoinPoints();
    }

    ClickListener(AlertDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new AlertDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves onClick unchanged through rethrow,
            // since onClick cannot declare them.
            throw rethrow(throwable);
        }
    }

    static final void handleClick(ClickListener clickListener, View v, JoinPoint joinPoint) {
        if (clickListener.activity.action != null) {
            clickListener.activity.action.fire(clickListener.activity.getApplicationContext(), v);
            if (clickListener.activity.action instanceof ToLoginAction) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("action", 2);
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/sqsxts", map);
            }
        }
        // Finishes even when action is null, so OK always closes the dialog.
        clickListener.activity.finish();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AlertDialogActivity.java", ClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.base.AlertDialogActivity$1", "android.view.View", "v", "", "void"), 95);
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions escape without a throws clause; the
        // RuntimeException return type only lets callers write 'throw'.
        throw (T) thrown;
    }
}
