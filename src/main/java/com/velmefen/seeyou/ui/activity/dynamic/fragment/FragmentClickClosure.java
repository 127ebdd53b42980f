/*
 * Around-closure whose run ignores its args and calls
 * PersonalContentFragment.RetryClickListener.onClickAdvice with the listener, view and join point
 * held in state slots 0, 1 and 2, returning null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentClickClosure extends AroundClosure {
    public FragmentClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonalContentFragment.RetryClickListener.onClickAdvice((PersonalContentFragment.RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
