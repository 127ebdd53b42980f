/*
 * AspectJ around-closure whose run passes state slots 0 to 2 (listener, clicked View, JoinPoint)
 * to AllRecordClickListener.openAllRecord, ignoring args and returning null.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AllRecordClickClosure extends AroundClosure
{
  public AllRecordClickClosure(Object[] state) { super(state); }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    AllRecordClickListener.openAllRecord((AllRecordClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
