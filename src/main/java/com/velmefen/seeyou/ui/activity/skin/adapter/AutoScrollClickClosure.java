/*
 * Holds an ItemClickListener, the clicked view and its join point as closure state. When around
 * advice proceeds, run hands all three to ItemClickListener.invokeOnItemClick and returns null,
 * because the click body is void.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoScrollClickClosure extends AroundClosure {
    public AutoScrollClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args)  {
        Object[] state = this.state;
        // The state order here must match the array that ItemClickListener.onClick builds:
        // listener, view, then join point.
        ItemClickListener.invokeOnItemClick((ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
