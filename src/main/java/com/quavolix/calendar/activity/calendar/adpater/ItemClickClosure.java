/*
 * Wraps the values captured by ItemClickListener.onClick in an AspectJ AroundClosure. When run is
 * called, it hands them back to ItemClickListener.onItemClick to perform the click.
 */
package com.quavolix.calendar.activity.calendar.adpater;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The closure ignores run's args and uses the array from the constructor, whose order must
        // be listener, View, JoinPoint.
        Object[] state = this.state;
        ItemClickListener.onItemClick((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
