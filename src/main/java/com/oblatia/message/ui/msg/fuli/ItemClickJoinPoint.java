/*
 * Closure holding the listener, adapter view, clicked view, boxed position and id, and join point;
 * run ignores its argument, unboxes position and id with Conversions and calls
 * handleItemClickBody.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickJoinPoint extends AroundClosure {
    public ItemClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        ItemClickListener.handleItemClickBody((ItemClickListener) state2[0], (AdapterView) state2[1], (View) state2[2], Conversions.intValue(state2[3]), Conversions.longValue(state2[4]), (JoinPoint) state2[5]);
        return null;
    }
}
