/*
 * Holds the tip helper, clicked view and join point from a click; run passes them in that order to
 * HomeHeaderTipHelper.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipClickClosure extends AroundClosure
{
    public TipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects)
    {
        Object[] state = this.state;
        HomeHeaderTipHelper.handleClick((HomeHeaderTipHelper)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
