/*
 * Closure that continues the image dialog's close click once the AspectJFix advice proceeds. run
 * unpacks the listener, the view and the join point from state in the order onClick stored them
 * and calls the listener's click body.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TranscultInsertCRActivity$ImageCloseListener$OnClickClosure extends AroundClosure {

public TranscultInsertCRActivity$ImageCloseListener$OnClickClosure(Object[] args){ super(args); }

@Override
public Object run(Object[] args) {
    // Indexes 0 to 2 must match the array built in the listener's onClick.
    Object[] state = this.state;
    TranscultInsertCRActivity$ImageCloseListener ajc$this = (TranscultInsertCRActivity$ImageCloseListener) state[0];
    View v = (View) state[1];
    JoinPoint joinPoint = (JoinPoint) state[2];
    TranscultInsertCRActivity$ImageCloseListener.onClickBody(ajc$this, v, joinPoint);
    return null;
}
}
