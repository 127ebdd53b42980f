/*
 * Lets an around advice proceed to a click: run ignores its arguments and passes the listener,
 * view and join point from state slots 0 to 2 to ReloadClickListener.onClickAdvice.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

public class SkinOnSaleActivityClickClosure  extends org.aspectj.runtime.internal.AroundClosure {

    public SkinOnSaleActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ReloadClickListener.onClickAdvice((ReloadClickListener) state[0],(View) state[1],(org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
