/*
 * Holds the listener, clicked view and join point captured in CROnlyVideoDetailFragment$1.onClick,
 * and when the AspectJ around advice proceeds, run unpacks them in that order and calls
 * onClick_aroundBody0.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CROnlyVideoDetailFragment$1$AjcClosure1 extends AroundClosure {
  public CROnlyVideoDetailFragment$1$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CROnlyVideoDetailFragment$1.onClick_aroundBody0((CROnlyVideoDetailFragment$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
