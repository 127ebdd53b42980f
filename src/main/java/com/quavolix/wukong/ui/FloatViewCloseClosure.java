/*
 * Closure whose run forwards to AddWhitelistClickListener.openWhitelistDialog, unpacking the
 * listener, the clicked view and the join point from state slots 0 to 2. A wrong type in any slot
 * makes its cast throw ClassCastException; run returns null.
 */
package com.quavolix.wukong.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatViewCloseClosure extends AroundClosure {
    public FloatViewCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddWhitelistClickListener addWhitelistClickListener = (AddWhitelistClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AddWhitelistClickListener.openWhitelistDialog(addWhitelistClickListener, view, joinPoint);
        return null;
    }
}
