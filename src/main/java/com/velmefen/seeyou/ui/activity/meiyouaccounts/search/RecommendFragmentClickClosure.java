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
        MyhRecommendFragment.logClick((MyhRecommendFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
