/*
 * Closure that carries a WuKongDialog button click into WuKongDialog.handleClick. The state must
 * hold the dialog, the clicked view and the join point in slots 0 to 2, as WuKongDialog.onClick
 * builds it; run returns null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosure extends AroundClosure {
    public DialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WuKongDialog dialog = (WuKongDialog) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        WuKongDialog.handleClick(dialog, view, joinPoint);
        return null;
    }
}
