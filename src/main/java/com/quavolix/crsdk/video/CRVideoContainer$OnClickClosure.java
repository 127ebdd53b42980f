/*
 * Holds the container, the clicked view and the join point in its state array; run passes them to
 * CRVideoContainer.onClickBody and always returns null.
 */
package com.quavolix.crsdk.video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRVideoContainer$OnClickClosure extends AroundClosure {
    public CRVideoContainer$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRVideoContainer.onClickBody((CRVideoContainer) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
