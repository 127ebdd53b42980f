/*
 * Wraps the close-button click body as an AspectJ around closure, so the advice can run it later.
 */
package com.quavolix.crsdk.view.home2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRHomeBase2$1$AjcClosure1 extends AroundClosure {
    public CRHomeBase2$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // Unpacks the listener, view and join point in the order the listener stored them.
        CRHomeBase2$1.onClickBody((CRHomeBase2$1)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
