/*
 * Holds a MsgToolAdapter$3 listener, its clicked View and the AspectJ join point, so the around
 * handling can run onClickBody later.
 */
package com.oblatia.message.ui.msg.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsgToolAdapter$3$OnClickClosure extends AroundClosure {

    public MsgToolAdapter$3$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the array built in MsgToolAdapter$3.onClick: listener, then
        // view, then join point.
        MsgToolAdapter$3.onClickBody((MsgToolAdapter$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
