package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure: state holds the activity, the clicked view and the join point
public class PeriodKnowlegeActivityClickClosure extends AroundClosure
{
  public PeriodKnowlegeActivityClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    // The casts must match the order of the array built in the activity's onClick.
    Object[] state = this.state;
    PeriodKnowlegeActivity.handleClick((PeriodKnowlegeActivity)state[0], (View)state[1], (JoinPoint)state[2]);
    // Always null because the advised onClick returns void.
    return null;
  }
}
