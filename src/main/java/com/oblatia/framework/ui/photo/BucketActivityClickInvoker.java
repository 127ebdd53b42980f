/*
 * Lets AspectJ around advice resume a back click: run unpacks the listener, view and join point
 * from the closure state and passes them to BackClickListener.onClickBody, returning null.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BucketActivityClickInvoker extends AroundClosure {

    @Override
    public Object    run(Object[] commons) {
        Object[] state = this.state;
        BackClickListener.onClickBody((BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
    public BucketActivityClickInvoker(Object[] commons) {
        super(commons);
    }
}
