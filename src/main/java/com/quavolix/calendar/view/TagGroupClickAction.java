/*
 * Around-advice closure for tag group clicks: run takes the listener, view and join point stored
 * at construction, passes them to TagGroup.ItemClickListener.handleClick and returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TagGroupClickAction extends AroundClosure {

    public TagGroupClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TagGroup.ItemClickListener.handleClick((TagGroup.ItemClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
