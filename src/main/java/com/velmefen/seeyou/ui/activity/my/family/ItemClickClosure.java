/*
 * Carries the arguments of one grid click into the around advice and, when run, replays them into
 * ItemClickListener.onItemClickImpl.
 */
package com.velmefen.seeyou.ui.activity.my.family;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array captured at construction rather than the argument, in the order
        // ItemClickListener.onItemClick packs it: listener, grid, view, boxed position, boxed id,
        // join point.
        Object[] args = this.state;
        ItemClickListener.onItemClickImpl((ItemClickListener) args[0], (AdapterView) args[1], (View) args[2], Conversions.intValue(args[3]), Conversions.longValue(args[4]), (JoinPoint) args[5]);
        return null;
    }
}
