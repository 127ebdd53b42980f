/*
 * Around-advice closure for item clicks. run takes the listener, adapter view, view, position, id
 * and join point from state and calls the static item-click handler.
 */
package com.oblatia.message.ui.msg;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MessageFragmentItemClickClosure extends AroundClosure {
    public MessageFragmentItemClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Position and id are stored boxed in state, so Conversions unboxes them to int and long.
        MessageFragment$ItemClickListener.handleItemClick((MessageFragment$ItemClickListener)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
        return null;
    }
}
