/*
 * Closure that MsgToolActivity$2.onClick hands to the around-click handler; running it calls
 * MsgToolActivity$2.onClickBody with the stored listener, view and join point, then returns null.
 */
package com.oblatia.message.ui.msg.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsgToolActivity$2$OnClickClosure extends AroundClosure {
    public MsgToolActivity$2$OnClickClosure(Object[] closures) {
        super(closures);
    }

    @Override
    public Object run(Object[] execute) {
        MsgToolActivity$2.onClickBody((MsgToolActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
