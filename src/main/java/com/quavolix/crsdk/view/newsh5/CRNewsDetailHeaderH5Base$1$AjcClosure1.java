/*
 * Runs one deferred click of a CRNewsDetailHeaderH5Base$1 listener as an AspectJ around-closure:
 * run takes the saved listener, view and join point from state, calls onClickImpl, and returns
 * null.
 */
package com.quavolix.crsdk.view.newsh5;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRNewsDetailHeaderH5Base$1$AjcClosure1 extends AroundClosure {

    public CRNewsDetailHeaderH5Base$1$AjcClosure1(Object[] state) { super(state); }

    @Override
    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        CRNewsDetailHeaderH5Base$1.onClickImpl((CRNewsDetailHeaderH5Base$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
