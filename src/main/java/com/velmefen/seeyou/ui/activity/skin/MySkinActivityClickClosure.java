/*
 * Lets an around advice proceed to a click: run ignores its arguments and calls onClick on the
 * listener in state[0] with the view in state[1].
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MySkinActivityClickClosure  extends AroundClosure {

    public MySkinActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
