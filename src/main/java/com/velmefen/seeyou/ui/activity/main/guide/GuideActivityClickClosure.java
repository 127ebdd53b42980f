package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TestBGuideActivity.onSsoClickAdvice once the click advice proceeds. State must be {TestBGuideActivity, view, joinPoint}.
 */
public class GuideActivityClickClosure extends AroundClosure {
    public GuideActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TestBGuideActivity.onSsoClickAdvice((TestBGuideActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
