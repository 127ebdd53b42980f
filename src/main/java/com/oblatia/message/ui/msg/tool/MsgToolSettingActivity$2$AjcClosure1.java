/*
 * Carries one click's listener, view and join point in its state array. When the around advice
 * proceeds, run unpacks them by index and calls onClick_aroundBody0.
 */
package com.oblatia.message.ui.msg.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsgToolSettingActivity$2$AjcClosure1 extends AroundClosure {
    public MsgToolSettingActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MsgToolSettingActivity$2.onClick_aroundBody0((MsgToolSettingActivity$2)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
