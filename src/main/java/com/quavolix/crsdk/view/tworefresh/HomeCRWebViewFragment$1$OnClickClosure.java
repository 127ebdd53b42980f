/*
 * Closure that carries the listener, clicked view and join point in its state array; calling run
 * passes them to HomeCRWebViewFragment$1.onClickBody and returns null.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeCRWebViewFragment$1$OnClickClosure extends AroundClosure {
    public HomeCRWebViewFragment$1$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeCRWebViewFragment$1.onClickBody((HomeCRWebViewFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
