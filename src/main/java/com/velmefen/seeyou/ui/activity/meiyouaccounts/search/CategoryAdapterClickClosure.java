package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CategoryAdapterClickClosure extends AroundClosure {
    public CategoryAdapterClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds listener, view and join point, in that order. It runs
        // PersonalClickListener's body and returns null.
        PersonalClickListener.handleClick((PersonalClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
