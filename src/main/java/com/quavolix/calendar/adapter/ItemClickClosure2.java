/*
 * Closure handed to ClickAspect's around advice; run ignores its argument and calls
 * PeriodItemClickListener.handleItemClick with the listener, view and join point stored at
 * construction.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure2 extends AroundClosure {
  public ItemClickClosure2(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    PeriodItemClickListener.handleItemClick((PeriodItemClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
    return null;
  }
}
