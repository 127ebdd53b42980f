package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs HomepageClickListener.handleHomepageClick with the listener, view and
 * join point from state[0..2].
 */
public class AccountsChatAdapterSecondClosure extends AroundClosure {


    public AccountsChatAdapterSecondClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        HomepageClickListener.handleHomepageClick((HomepageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
