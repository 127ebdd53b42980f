/*
 * Closure passed to AspectJFix by GlidePregnancyBabyBasePopupWindow.onClick. run ignores its
 * arguments, reads popup, view and join point from state indices 0, 1 and 2, and calls
 * dismissOnClick.
 */
package com.velmefen.seeyou.ui.activity.new_home.popwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopupDismissClosure extends AroundClosure {
    public PopupDismissClosure(Object[] methodBody) {
        super(methodBody);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GlidePregnancyBabyBasePopupWindow.dismissOnClick((GlidePregnancyBabyBasePopupWindow) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
