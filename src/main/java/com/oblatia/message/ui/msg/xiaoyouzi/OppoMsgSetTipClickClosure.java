/*
 * Lets the click aspect run the fragment's real click handling: run takes the fragment, view and
 * join point stored by OppoMsgSetTipFragment.onClick and calls handleFeedbackClick.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OppoMsgSetTipClickClosure extends AroundClosure {
    public OppoMsgSetTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        ((OppoMsgSetTipFragment) state[0]).handleFeedbackClick((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
