/*
 * AspectJ around-closure whose run passes state slots 0 to 2 (listener, clicked View, JoinPoint)
 * to EmptyRetryClickListener.openLactationActivity, ignoring args and returning null.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmptyRetryClickClosure extends AroundClosure
{
  public EmptyRetryClickClosure(Object[] state) { super(state); }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    EmptyRetryClickListener.openLactationActivity((EmptyRetryClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
