/*
 * Closure holding the listener, view and join point; run hands them to CRHomeBase$1.onClickBody
 * and returns null.
 */
package com.quavolix.crsdk.view.ybb.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRHomeBase$1$OnClickClosure extends AroundClosure {
    public CRHomeBase$1$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRHomeBase$1.onClickBody((CRHomeBase$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
