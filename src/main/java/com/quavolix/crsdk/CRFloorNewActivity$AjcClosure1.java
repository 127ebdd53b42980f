/*
 * Holds the activity, clicked view and join point captured in CRFloorNewActivity.onClick, and when
 * the AspectJ around advice proceeds, run invokes onClick_aroundBody0 with them.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRFloorNewActivity$AjcClosure1 extends AroundClosure {
  public CRFloorNewActivity$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Indexes 0 to 2 follow the order of the args array built in onClick, so both sides must
    // change together.
    CRFloorNewActivity.onClick_aroundBody0((CRFloorNewActivity)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
