/*
 * Lets AspectJ around advice resume an intercepted click by handing the stored activity, view and
 * join point to CurrencyActivity.onClickBody.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurrencyActivityStaticClosure extends AroundClosure {
    public CurrencyActivityStaticClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 must be a CurrencyActivity, slot 1 a View and slot 2 a JoinPoint, or the casts
        // fail.
        Object[] state = this.state;
        CurrencyActivity.onClickBody((CurrencyActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
