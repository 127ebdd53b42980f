/*
 * Holds a MyhRecommendFragment at state[0] and a View at state[1]; when the around advice
 * proceeds, run calls the fragment's onClick with that view and returns null.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecommendFragmentClickClosure extends AroundClosure {
    public RecommendFragmentClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((MyhRecommendFragment) state[0]).onClick((View) state[1]);
        return null;
    }
}
