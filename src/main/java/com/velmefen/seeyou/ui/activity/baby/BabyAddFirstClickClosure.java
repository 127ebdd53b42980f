/*
 * Around-closure that, when the aspect proceeds, runs BackClickListener.onBackClickBody with the
 * listener, view and join point stored at construction, ignoring run's arguments and returning
 * null.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyAddFirstClickClosure extends AroundClosure {
    public BabyAddFirstClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.onBackClickBody((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
