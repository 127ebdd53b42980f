/*
 * AspectJ around-closure that forwards its captured state to
 * PregnantPhotoDetailActivity.handleClick. The state must hold the activity, the clicked View and
 * the JoinPoint in that order, and run ignores its own args and returns null.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnantPhotoDetailClickHandler extends AroundClosure {
    public PregnantPhotoDetailClickHandler(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnantPhotoDetailActivity.handleClick((PregnantPhotoDetailActivity)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
