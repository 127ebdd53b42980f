package com.quavolix.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ItemClickListener.itemClickAdvice for the item click advice: state holds the listener, the list, the row view, the position, the id and the join point.
 */
public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.itemClickAdvice((ItemClickListener) state[0], (AdapterView) state[1], (View) state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
