/*
 * Adapts an AspectJ around closure to RChartView.createDecimalFormat: run ignores its argument
 * array, reads the captured state as view, string and join point, and returns that method's
 * result.
 */
package com.quavolix.calendar.view.charview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RChartViewCallClosure
  extends AroundClosure
{
  public RChartViewCallClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    paramArrayOfObject = this.state;
    return RChartView.createDecimalFormat((RChartView)paramArrayOfObject[0], (String)paramArrayOfObject[1], (JoinPoint)paramArrayOfObject[2]);
  }
}
