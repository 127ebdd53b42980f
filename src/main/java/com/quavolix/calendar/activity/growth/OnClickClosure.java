/*
 * Carries the delegate, the clicked view and the join point through the around advice; run unpacks
 * them in that order, calls handleClick and returns null because onClick is void.
 */
package com.quavolix.calendar.activity.growth;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] array = this.state;
        GrowthGenderMissingDelegate.handleClick((GrowthGenderMissingDelegate) array[0], (View) array[1], (JoinPoint) array[2]);
        return null;
    }
}
