/*
 * An AspectJ around closure whose run ignores its args and hands the captured listener, View and
 * JoinPoint (indices 0 to 2) to GirlOptionListener.handleClick, returning null.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthEditGirlOptionClosure extends AroundClosure
{
  public GrowthEditGirlOptionClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    GirlOptionListener.handleClick((GirlOptionListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
