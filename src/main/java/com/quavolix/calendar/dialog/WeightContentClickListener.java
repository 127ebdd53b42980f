/*
 * Click listener for WeightDialog's container that passes each click to the AspectJFix aspect.
 * onClick wraps this listener, the view and a runtime join point in a PopupClickClosure for
 * aroundOnClick; the join point is built from a static part made once in the static initializer.
 * handleClick has an empty body.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WeightContentClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final WeightDialog dialog;

    static {
        initJoinPoint();
    }

    WeightContentClickListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("WeightDialog.java", WeightContentClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.WeightDialog$1", "android.view.View", "v", "", "void"), 219);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new PopupClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave onClick, which declares none, without
     * wrapping; the RuntimeException return type only lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void handleClick(WeightContentClickListener weightContentClickListener, View v, JoinPoint joinPoint) {
    }
}
