/*
 * Lets advice proceed into the Context.getSystemService call in hideKeyboard: run unpacks
 * activity, context, service name and join point from state in that order, and returns the service
 * object.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure{
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return RetrieveByNicknameActivity.systemService((RetrieveByNicknameActivity) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
