/*
 * Closure that continues the image ad's confirm click after the AspectJFix advice proceeds. run
 * unpacks the listener, view and join point from state in the order onClick stored them and calls
 * the listener's click body.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TranscultInsertCRActivity$ImageConfirmListener$OnClickClosure extends AroundClosure {

public TranscultInsertCRActivity$ImageConfirmListener$OnClickClosure(Object[] args){ super(args); }

@Override
public Object run(Object[] args) {
    // Index order has to match the array built in the listener's onClick, or the casts fail.
    Object[] state = this.state;
    TranscultInsertCRActivity$ImageConfirmListener ajc$this = (TranscultInsertCRActivity$ImageConfirmListener) state[0];
    View v = (View) state[1];
    JoinPoint joinPoint = (JoinPoint) state[2];
    TranscultInsertCRActivity$ImageConfirmListener.onClickBody(ajc$this, v, joinPoint);
    return null;
}
}
