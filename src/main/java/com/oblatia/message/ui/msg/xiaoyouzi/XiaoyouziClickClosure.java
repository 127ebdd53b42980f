/*
 * Lets the click aspect run the activity's real click handling: run takes the activity, view and
 * join point stored by XiaoyouziActivity.onClick and calls handleViewClick.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class XiaoyouziClickClosure extends AroundClosure {
    public XiaoyouziClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        XiaoyouziActivity.handleViewClick((XiaoyouziActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
