/*
 * Unpacks the VoteView, the clicked View and the JoinPoint that VoteView.onClick packs into the
 * closure state, in that order, and passes them to VoteView.handleButtonClick, returning null.
 */
package com.oblatia.period.base.widget.vote;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 执行VoteView点击处理的AroundClosure
 */
public class ClickHandlerClosure extends AroundClosure {
    public ClickHandlerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        VoteView voteView = (VoteView) state[0];
        View v = (View) state[1];
        VoteView.handleButtonClick(voteView, v, (JoinPoint) state[2]);
        return null;
    }
}
