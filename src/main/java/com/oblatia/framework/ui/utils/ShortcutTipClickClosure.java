/*
 * Wraps the arguments of an AspectJ around advice. When the advice proceeds, run passes the
 * listener, view and join point back to onShortcutTipClick and returns null.
 */
package com.oblatia.framework.ui.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShortcutTipClickClosure extends AroundClosure {
    public ShortcutTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShortcutTipClickListener.onShortcutTipClick((ShortcutTipClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
