/*
 * Closure whose run unpacks a listener, a view and a JoinPoint from state and passes them to
 * AbDataModel$17.onClick_aroundBody0, in that order.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbDataModel$17$AjcClosure1 extends AroundClosure {
  public AbDataModel$17$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AbDataModel$17.onClick_aroundBody0((AbDataModel$17)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
