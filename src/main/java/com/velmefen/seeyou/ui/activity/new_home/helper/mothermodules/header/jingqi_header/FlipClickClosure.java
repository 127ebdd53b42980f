/*
 * Holds the flip listener, clicked view and join point captured at click time; run unpacks them in
 * that order, calls FlipClickListener.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlipClickClosure extends AroundClosure
{
    public FlipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects)
    {
        Object[] state = this.state;
        FlipClickListener.handleClick((FlipClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
