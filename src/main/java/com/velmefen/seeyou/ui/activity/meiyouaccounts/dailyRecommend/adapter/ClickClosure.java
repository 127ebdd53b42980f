/*
 * AspectJ around-closure whose run ignores its own params, unpacks its state as listener, view and
 * join point, in that order, and hands them to FollowClickListener.handleFollowClick, returning
 * null.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *
 * 描述:DailyRecommendAdapter切片
 */
public class ClickClosure extends AroundClosure {

    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        FollowClickListener.handleFollowClick((FollowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
