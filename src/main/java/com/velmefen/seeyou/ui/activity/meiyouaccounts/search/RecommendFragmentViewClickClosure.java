/*
 * Holds a RetryClickListener at state[0] and a View at state[1]; when the around advice proceeds,
 * run calls the listener's onClick with that view and returns null.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendFragmentViewClickClosure extends AroundClosure {
    public RecommendFragmentViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((RetryClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
