/*
 * Closes the registration screen when its title-bar left button is pressed, marking the activity's
 * finishedByBack flag just as onBackPressed does. Each click builds a join point from a static
 * part created in the static initializer and passes it, together with the listener and view, to
 * AspectJFix.aroundOnClick inside a closure. handleTitleClick takes those same three values and
 * does the finishing.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBarClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Package-private so that handleTitleClick can reach the activity and its package-private
     * finishedByBack field.
     */
    final RegisterActivity registerActivity;

    static {
        initStaticPart();
    }

    TitleBarClickListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("RegisterActivity.java", TitleBarClickListener.class);
        // The signature strings name the onClick of RegisterActivity$1 with a View parameter
        // called view.
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterActivity$1", "android.view.View", "view", "", "void"), 80);
    }

    static final void handleTitleClick(TitleBarClickListener titleBarClickListener, View v, JoinPoint joinPoint) {
        // Setting this flag before finish makes a title-bar exit look the same as a back press.
        titleBarClickListener.registerActivity.finishedByBack = true;
        titleBarClickListener.registerActivity.finish();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            // Any Throwable from the advice is rethrown unchanged through sneakyThrow.
            aspectJFix.aroundOnClick(new RegisterActivityClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
