/*
 * Wraps the activity, the clicked view and the join point as closure state; running it forwards
 * them in that order to YouzijieActivity.handleViewClick.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure{
    public ViewClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YouzijieActivity.handleViewClick((YouzijieActivity) (state[0]),(View) (state[1]), (JoinPoint) (state[2]));
        return null;
    }
}
