package com.quavolix.calendar.adapter.factory;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ToolItemClickListener.handleItemClick for the click advice: state holds the listener, the view and the join point.
 */
public class ToolItemClickClosure extends AroundClosure {

    public ToolItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ToolItemClickListener.handleItemClick((ToolItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
