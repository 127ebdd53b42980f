/*
 * An AspectJ around-closure for SimpleLayout.onClick: run unpacks the layout, the clicked view and
 * the join point from its construction state and calls SimpleLayout.dispatchClick, returning null
 * because onClick is void.
 */
package com.oblatia.period.base.widget.layouts;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The order must match the array built in SimpleLayout.onClick.
        Object[] closureState = this.state;
        SimpleLayout simpleLayout = (SimpleLayout) closureState[0];
        View view = (View) closureState[1];
        JoinPoint joinPoint = (JoinPoint) closureState[2];
        SimpleLayout.dispatchClick(simpleLayout, view, joinPoint);
        return null;
    }
}
