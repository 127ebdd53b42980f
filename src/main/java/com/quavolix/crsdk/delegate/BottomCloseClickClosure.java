/*
 * Unpacks the listener, view and join point that BottomCloseClickListener.onClick captured, and
 * runs the bottom close click body once the aspect's around advice proceeds.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BottomCloseClickClosure extends AroundClosure { public BottomCloseClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] _state) {
        Object[] state = this.state;
        BottomCloseClickListener.onClickBody((BottomCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
