/*
 * AspectJ around-closure for FloatBallDialog.onClick: run casts its stored state back to the
 * dialog, the clicked view and the join point, then calls FloatBallDialog.onClickBody, which
 * cancels the dialog.
 */
package com.oblatia.framework.ui.ball;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//闭包类
public class FloatBallDialog$AjcClosure1 extends AroundClosure {
    public FloatBallDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatBallDialog.onClickBody((com.oblatia.framework.ui.ball.FloatBallDialog) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
