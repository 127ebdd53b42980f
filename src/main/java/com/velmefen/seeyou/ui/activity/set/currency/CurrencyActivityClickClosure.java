/*
 * Lets AspectJ around advice resume an intercepted click by handing the stored listener, view and
 * join point to WaterMarkClickListener.onClickBody.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrencyActivityClickClosure extends AroundClosure {
    public CurrencyActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 must be a WaterMarkClickListener, slot 1 a View and slot 2 a JoinPoint, or the
        // casts fail.
        Object[] state = this.state;
        WaterMarkClickListener.onClickBody((WaterMarkClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
