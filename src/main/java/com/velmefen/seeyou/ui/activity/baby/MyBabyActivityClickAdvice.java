/*
 * Around closure whose state holds the listener, the clicked view and the join point; run ignores
 * its argument and passes them to AddBabyClickListener.onAddBabyClicked, returning null.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyBabyActivityClickAdvice extends AroundClosure {
    public MyBabyActivityClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddBabyClickListener.onAddBabyClicked((AddBabyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
