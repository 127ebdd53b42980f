/*
 * AroundClosure whose run() reads the saved state as listener, view and join point, calls
 * CRNewActivity$6.onClickBody and returns null.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRNewActivity$6$ClickClosure extends AroundClosure {
    public CRNewActivity$6$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CRNewActivity$6.onClickBody((CRNewActivity$6) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
