/*
 * Runs the item click body of the community activity's item listener from a captured six-slot
 * array: listener, adapter view, clicked view, position, row id and join point.
 */
package com.oblatia.message.ui.community;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CommunityItemClickClosure extends AroundClosure {
    public CommunityItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        // Slots 3 and 4 hold boxed values, so Conversions unboxes them to int and long before the
        // call.
        MsgCommunityActivity$ItemClickListener.onItemClickBody((MsgCommunityActivity$ItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
