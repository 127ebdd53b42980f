/*
 * Lets an around advice proceed to a click: run ignores its arguments and passes the listener,
 * view and join point from state slots 0 to 2 to SpecialSkinReloadClickListener.onClickAdvice,
 * then returns null.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class SpecialSkinActivityClickClosure  extends AroundClosure {

    public SpecialSkinActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        SpecialSkinReloadClickListener.onClickAdvice((SpecialSkinReloadClickListener) state[0],(View) state[1],(org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
