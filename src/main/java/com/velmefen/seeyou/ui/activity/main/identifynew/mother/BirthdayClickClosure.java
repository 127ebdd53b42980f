package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs onBirthdayClickBody with the state array built in BirthdayClickListener.onClick: listener, view, join point. args is
 * ignored.
 */
public class BirthdayClickClosure extends AroundClosure {

    public BirthdayClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BirthdayClickListener.onBirthdayClickBody((BirthdayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
