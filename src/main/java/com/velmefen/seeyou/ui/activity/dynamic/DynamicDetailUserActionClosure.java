/*
 * An AspectJ closure that, when run, calls onClick on the UserActionClickListener in state[0] with
 * the View stored in state[1].
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailUserActionClosure extends AroundClosure {
    public DynamicDetailUserActionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ((UserActionClickListener) this.state[0]).onClick((View) this.state[1]);
        // Always returns null; the args given to run are never read.
        return null;
    }
}
