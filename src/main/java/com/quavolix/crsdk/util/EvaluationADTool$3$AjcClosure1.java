/*
 * AroundClosure that lets the click advice run the wrapped onClick body later; its state array
 * must hold the listener, the clicked View and the join point, in that order.
 */
package com.quavolix.crsdk.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvaluationADTool$3$AjcClosure1 extends AroundClosure {
  public EvaluationADTool$3$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    EvaluationADTool$3.onClick_aroundBody0((EvaluationADTool$3) state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
