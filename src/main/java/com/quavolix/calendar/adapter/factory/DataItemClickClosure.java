/*
 * Carries the listener, clicked view and join point into an AspectJ around advice. When the advice
 * proceeds, run unpacks that state in that order and hands it to
 * ToolItemClickListener.handleItemClick.
 */
package com.quavolix.calendar.adapter.factory;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DataItemClickClosure extends AroundClosure {
    public DataItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ToolItemClickListener.handleItemClick((ToolItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
