/*
 * Holds the listener, view and join point captured at click time; run() ignores its own arguments
 * and passes that stored state to onClickBody.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnimWvDetailFragment$1$AjcClosure1 extends AroundClosure {
    public AnimWvDetailFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnimWvDetailFragment$1.onClickBody((AnimWvDetailFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
