/*
 * AspectJ around-closure built by TitleBarBackListener.onClick: run ignores its args and passes
 * the stored listener, view and join point to handleBackClick.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodDataBackClosure extends AroundClosure {
    public PeriodDataBackClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        TitleBarBackListener.handleBackClick((TitleBarBackListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
