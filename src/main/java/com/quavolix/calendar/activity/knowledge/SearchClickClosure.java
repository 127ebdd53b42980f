package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure: state holds the listener, the clicked view and the join point
public class SearchClickClosure extends AroundClosure
{
  public SearchClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    // The casts must match the order of the array built in the listener's onClick.
    Object[] state = this.state;
    SearchClickListener.handleClick((SearchClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    // Always null because the advised onClick returns void.
    return null;
  }
}
