package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the baby row of the profile page: the state holds the babyClickListener, the view and the
 * join point, and running it calls BabyClickListener.handleClick.
 */
public class BabyClickClosure extends AroundClosure {
    public BabyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyClickListener.handleClick((BabyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
