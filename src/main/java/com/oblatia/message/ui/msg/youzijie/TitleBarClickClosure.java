/*
 * Holds a title bar click's listener, view and join point as closure state, and when run passes
 * them in that order to TitleBarClickListener.handleClick.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleBarClickClosure extends AroundClosure {
    public TitleBarClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TitleBarClickListener.handleClick((TitleBarClickListener) (state[0]), (View) (state[1]), (JoinPoint) (state[2]));
        return null;
    }
}
