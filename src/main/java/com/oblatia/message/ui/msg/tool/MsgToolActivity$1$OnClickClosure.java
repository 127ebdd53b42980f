/*
 * Closure that MsgToolActivity$1.onClick hands to the around-click handler; running it calls
 * MsgToolActivity$1.onClickBody with the stored listener, view and join point, then returns null.
 */
package com.oblatia.message.ui.msg.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsgToolActivity$1$OnClickClosure extends AroundClosure {

    public MsgToolActivity$1$OnClickClosure(Object[] closures) {
        super(closures);
    }

    @Override
    public Object run(Object[] execute) {
        MsgToolActivity$1.onClickBody((MsgToolActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
