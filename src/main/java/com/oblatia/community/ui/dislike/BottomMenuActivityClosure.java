/*
 * AspectJ around-closure that, when run, calls onClick on the BottomMenuActivity in state[0] with
 * the View in state[1] and returns null.
 */
package com.oblatia.community.ui.dislike;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BottomMenuActivityClosure extends AroundClosure {

    public BottomMenuActivityClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; only the captured state is used.
        Object[] state = this.state;
        ((BottomMenuActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
