/*
 * Closure for AspectJ around advice: run ignores its argument array, unpacks the captured state as
 * listener, view and join point, calls HabitButtonListener.onClickAdvice and returns null.
 */
package com.quavolix.calendar.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HabitButtonClosure
  extends AroundClosure
{
  public HabitButtonClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] localObject = this.state;
    HabitButtonListener.onClickAdvice((HabitButtonListener)localObject[0], (View)localObject[1], (JoinPoint)localObject[2]);
    return null;
  }
}
