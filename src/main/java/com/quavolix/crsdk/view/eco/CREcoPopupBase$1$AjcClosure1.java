/*
 * The AspectJ runtime calls this around-closure to proceed with a click: run unpacks the listener,
 * view and join point in the order CREcoPopupBase$1.onClick stores them and returns null for the
 * void body.
 */
package com.quavolix.crsdk.view.eco;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CREcoPopupBase$1$AjcClosure1 extends AroundClosure {
  public CREcoPopupBase$1$AjcClosure1(Object[] args) {
    super(args);
  }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CREcoPopupBase$1.onClick_aroundBody0((CREcoPopupBase$1)state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
