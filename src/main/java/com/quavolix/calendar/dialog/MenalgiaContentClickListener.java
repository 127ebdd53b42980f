/*
 * Click listener for MenalgiaDialog's content area that does its work through the AspectJFix
 * aspect rather than directly. The static initializer builds one static join-point description
 * when the class loads. Each onClick wraps this listener, the view and a runtime join point made
 * from that description in a NoLoginClickClosure for the aspect's aroundOnClick, and rethrows any
 * Throwable unchanged. handleClick has an empty body.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MenalgiaContentClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final MenalgiaDialog dialog;

    static {
        initJoinPoint();
    }

    MenalgiaContentClickListener(MenalgiaDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MenalgiaDialog.java", MenalgiaContentClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.MenalgiaDialog$1", "android.view.View", "v", "", "void"), 152);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new NoLoginClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Writing throw in front of the call satisfies Java's return rules; sneakyThrowClick
            // never returns normally.
            throw sneakyThrowClick(throwable);
        }
    }

    static final void handleClick(MenalgiaContentClickListener menalgiaContentClickListener, View view, JoinPoint joinPoint) {
    }

    // Rethrows the original throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrowClick(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
