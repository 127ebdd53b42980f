/*
 * Stores an ItemClickListener, the AdapterView, the clicked view, the boxed position and id, and
 * the JoinPoint. When AspectJFix proceeds, it unboxes position and id with Conversions and calls
 * ItemClickListener.onItemClickJoinPoint.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BlacklistItemClickClosure extends AroundClosure {
    public BlacklistItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener.onItemClickJoinPoint((ItemClickListener) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
