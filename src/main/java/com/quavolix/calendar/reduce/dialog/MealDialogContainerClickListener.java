/*
 * Click listener that SelectEatMealTimeDialog attaches to its outer container view, keeping the
 * dialog in its dialog field. Rather than acting directly, onClick builds a join point from the
 * static part prepared at class load. It packs itself, the view and that join point into a
 * ContainerClickClosure2 and hands the linked closure to AspectJFix.aroundOnClick. The closure's
 * run then calls handleContainerClick.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class MealDialogContainerClickListener implements View.OnClickListener {
    final SelectEatMealTimeDialog dialog;
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Runs once when the class loads, so clickJoinPoint is set before any onClick reads it.
        initPointcut();
    }

    MealDialogContainerClickListener(SelectEatMealTimeDialog dialog) {
        this.dialog = dialog;
    }

    private static void initPointcut() {
        Factory factory = new Factory("SelectEatMealTimeDialog.java", MealDialogContainerClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.dialog.SelectEatMealTimeDialog$1", "android.view.View", "v", "", "void"), 59);
    }

    static final void handleContainerClick(MealDialogContainerClickListener container, View view, JoinPoint joinPoint) {
    }

    // 点击交由切面分发后再执行 handleContainerClick
    @Override
    public void onClick(View view) {
        try {
            JoinPoint args = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix clickAspect = AspectJFix.getInstance();
            // The order this, view, join point must match the indexes ContainerClickClosure2.run
            // casts from.
            Object[] state = new Object[]{this, view, args};
            AroundClosure linkClosure = new ContainerClickClosure2(state);
            clickAspect.aroundOnClick(linkClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the aspect or the closure throws, checked exceptions included, propagates
            // unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is rethrown unchanged whether checked or
     * not. The RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
