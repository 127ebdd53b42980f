/*
 * Lets around advice resume a review click on the bucket overview: run casts state slots 0 to 2 to
 * the listener, view and join point and calls handleReviewClick, returning null.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BucketOverviewThirdClickInvoker extends AroundClosure {

    @Override
    public Object    run(Object[] commons) {
        Object[] state = this.state;
        BucketOverviewActivity$ReviewClickListener.handleReviewClick((BucketOverviewActivity$ReviewClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }

    public BucketOverviewThirdClickInvoker(Object[] commons) {
        super(commons);

    }
}
