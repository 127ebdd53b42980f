/*
 * AspectJ around-closure that forwards its captured state to
 * PregnantPhotoDetailActivity$RetryClickListener.handleRetryClick. The state must hold the
 * listener, the clicked View and the JoinPoint in that order, and run ignores its own args and
 * returns null.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnantPhotoDetailClickClosure extends AroundClosure {
    public PregnantPhotoDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnantPhotoDetailActivity$RetryClickListener.handleRetryClick((PregnantPhotoDetailActivity$RetryClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
