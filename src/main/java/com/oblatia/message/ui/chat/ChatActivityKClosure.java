/*
 * Carries a listener, the clicked View and a JoinPoint in its AroundClosure state; run, called
 * when the around advice proceeds, passes them to ChatActivity$SettingsClickListener.handleClick
 * and returns null.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatActivityKClosure extends AroundClosure{
    public ChatActivityKClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objArr = this.state;
        ChatActivity$SettingsClickListener.handleClick((ChatActivity$SettingsClickListener) objArr[0], (View) objArr[1], (JoinPoint) objArr[2]);
        return null;
    }
}
