package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for a click on the general settings page: the state holds the currencyActivity, the view and the
 * join point, and running it calls CurrencyActivity.onClickBody.
 */
public class CurrencyClickClosure extends AroundClosure {
    public CurrencyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CurrencyActivity.onClickBody((CurrencyActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
