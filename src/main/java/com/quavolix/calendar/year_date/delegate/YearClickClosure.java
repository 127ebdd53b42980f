/*
 * Bridges a year-header click into around advice. run ignores its argument, unpacks the state
 * given to the constructor as delegate, view and join point, in that order, and calls handleClick.
 */
package com.quavolix.calendar.year_date.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YearClickClosure extends AroundClosure {
    public YearClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YearDelegate.handleClick(((YearDelegate) state[0]), (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
