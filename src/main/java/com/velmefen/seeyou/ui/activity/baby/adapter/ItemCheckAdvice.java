/*
 * Closure built by ItemCheckListener.onClick; run passes the stored listener, view and join point
 * to ItemCheckListener.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.baby.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemCheckAdvice extends AroundClosure {
    public ItemCheckAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemCheckListener.handleClick((ItemCheckListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
