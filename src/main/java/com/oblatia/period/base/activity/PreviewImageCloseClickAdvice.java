package com.oblatia.period.base.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewImageCloseClickAdvice extends AroundClosure {

    public PreviewImageCloseClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The cast order must match the array built where this closure is created.
        PreviewImageWithDragCloseActivity.ShareClickListener.handleShareClick((PreviewImageWithDragCloseActivity.ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
