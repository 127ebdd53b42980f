/*
 * Lets an around advice proceed to a click: run ignores its arguments and calls the state[0]
 * listener's onClick with the state[1] view.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

public class SkinActivityOnClickClosure  extends org.aspectj.runtime.internal.AroundClosure {

    public SkinActivityOnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
