/*
 * Lets advice proceed into RetrieveByNicknameActivity's click handling: run ignores its args,
 * unpacks activity, view and join point from the state array in that order, calls handleClick and
 * returns null.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NicknameClickClosure extends AroundClosure{
    public NicknameClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        RetrieveByNicknameActivity.handleClick((RetrieveByNicknameActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
