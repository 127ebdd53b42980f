/*
 * An AspectJ around closure whose run ignores its args and passes the captured listener, View and
 * JoinPoint (indices 0 to 2) to ResultCancelClickListener.performClick, returning null.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomsOneResultCancelClickClosure extends AroundClosure
{
  public SymptomsOneResultCancelClickClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ResultCancelClickListener.performClick((ResultCancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
