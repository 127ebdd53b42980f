package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure: state holds the listener, the clicked view and the join point
public class EncyclopediaClickClosure extends AroundClosure
{
  public EncyclopediaClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    // The casts depend on the array order built in onClick: listener, view, join point.
    Object[] state = this.state;
    EncyclopediaClickListener.handleClick((EncyclopediaClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    // Always null because the advised onClick returns void.
    return null;
  }
}
