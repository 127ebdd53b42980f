/*
 * Replays a grid item click from a captured argument array. run ignores its parameter, unpacks the
 * six state slots in the order FeedBackItemClickListener stores them, unboxes position and id,
 * calls toggleSelection and returns null.
 */
package com.oblatia.period.base.feedback;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        FeedBackItemClickListener obj = (FeedBackItemClickListener) state[0];
        AdapterView arg1 = (AdapterView) state[1];
        View arg2 = (View) state[2];
        int i = Conversions.intValue(state[3]);
        long j = Conversions.longValue(state[4]);
        FeedBackItemClickListener.toggleSelection(obj, arg1, arg2, i, j, (JoinPoint) state[5]);
        return null;
    }
}
