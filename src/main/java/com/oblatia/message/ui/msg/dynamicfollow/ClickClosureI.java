/*
 * Around closure: run ignores arg0 and hands the listener in state[0], the view in state[1] and
 * the join point in state[2] to ContentViewClickListener.onClickImpl, returning null.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosureI extends AroundClosure{

    public ClickClosureI(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arg0) {
        Object[] state = this.state;
        ContentViewClickListener.onClickImpl((ContentViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
