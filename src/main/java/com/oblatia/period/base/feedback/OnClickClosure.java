package com.oblatia.period.base.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks state in the order NewsHomeCloseFeedBackDialog.onClick packs it: dialog, view, join
 * point. The run argument array is ignored.
 */
public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        NewsHomeCloseFeedBackDialog.handleClick((NewsHomeCloseFeedBackDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
