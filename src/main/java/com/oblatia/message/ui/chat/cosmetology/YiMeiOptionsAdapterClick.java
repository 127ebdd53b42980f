/*
 * Runs a stored click by passing the OptionClickListener, the View and the JoinPoint, taken from
 * state indexes 0 to 2, to the static OptionClickListener.handleClick. Returns null.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YiMeiOptionsAdapterClick extends AroundClosure {

    public YiMeiOptionsAdapterClick(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OptionClickListener aspectOf = (OptionClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        OptionClickListener.handleClick(aspectOf, view, joinPoint);
        return null;
    }
}
