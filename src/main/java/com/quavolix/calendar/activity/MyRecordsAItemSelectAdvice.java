/*
 * Stores the six values of an item click, namely listener, AdapterView, View, an int, a long and a
 * JoinPoint, and forwards them to ItemClickListener.itemClickAdvice.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import android.widget.AdapterView;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MyRecordsAItemSelectAdvice extends AroundClosure {
    public MyRecordsAItemSelectAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 3 and 4 hold boxed values, so Conversions turns them back into the int and long
        // primitives the method signature needs; run's args are ignored.
        ItemClickListener.itemClickAdvice((ItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
