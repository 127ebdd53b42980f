package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs HelpClickListener.handleClick_aroundBody4 with the listener, view and join
 * point from state[0..2].
 */
public class AccountsChatThirdClickClosure extends AroundClosure {


    public AccountsChatThirdClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        HelpClickListener.handleClick_aroundBody4((HelpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
