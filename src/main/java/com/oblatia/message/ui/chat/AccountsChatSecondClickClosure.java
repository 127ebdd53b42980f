package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs ClearUnreadListener.handleClick_aroundBody2 with the listener, view and
 * join point from state[0..2].
 */
public class AccountsChatSecondClickClosure extends AroundClosure {


    public AccountsChatSecondClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ClearUnreadListener.handleClick_aroundBody2((ClearUnreadListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
