/*
 * AspectJ around-closure: run casts its stored state back to the listener, the clicked view and
 * the join point, calls FloatBallDialog$1.onClickBody, and returns null because that body is void.
 */
package com.oblatia.framework.ui.ball;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//闭包类
public class FloatBallDialog$1$AjcClosure1 extends AroundClosure {
    public FloatBallDialog$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatBallDialog$1.onClickBody((FloatBallDialog$1) state[0], (android.view.View) state[1], (JoinPoint)
                state[2]);
        return null;
    }
}
