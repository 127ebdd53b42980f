package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TestBGuideAdSelectClickListener.onClickAdvice once the click advice proceeds. State must be {TestBGuideAdSelectClickListener, view, joinPoint}.
 */
public class AdSelectClickClosure extends AroundClosure {
    public AdSelectClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TestBGuideAdSelectClickListener.onClickAdvice((TestBGuideAdSelectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
