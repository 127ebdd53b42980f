/*
 * Lets around advice resume a back click on the bucket overview: run casts state slots 0 to 2 to
 * the listener, view and join point and calls handleBackClick, returning null.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BucketOverviewClickInvoker extends AroundClosure {

    @Override
    public Object                   run(Object[] commons) {
        Object[] state = this.state;
        BucketOverviewActivity$BackClickListener.handleBackClick((BucketOverviewActivity$BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

    public BucketOverviewClickInvoker(Object[] commons) {
        super(commons);
    }
}
