/*
 * Closure that continues a close-button click after the AspectJFix around advice decides to
 * proceed. run reads the listener, clicked view and join point from the state array in that fixed
 * order and passes them to the listener's click body.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionActivity$CloseClickListener$OnClickClosure extends AroundClosure {

public PermissionActivity$CloseClickListener$OnClickClosure(Object[] args){ super(args); }

@Override
public Object run(Object[] args) {
    // Positions 0, 1 and 2 must match the order in which onClick packed the array; a different
    // order would fail on the casts.
    Object[] state = this.state;
    PermissionActivity$CloseClickListener ajc$this = (PermissionActivity$CloseClickListener) state[0];
    View v = (View) state[1];
    JoinPoint joinPoint = (JoinPoint) state[2];
    PermissionActivity$CloseClickListener.onClickBody(ajc$this, v, joinPoint);
    return null;
}
}
