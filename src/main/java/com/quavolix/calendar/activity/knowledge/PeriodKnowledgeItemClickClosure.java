package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure: state holds the listener, the clicked view and the join point
public class PeriodKnowledgeItemClickClosure extends AroundClosure
{
  public PeriodKnowledgeItemClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    // Index 0 must be the ItemClickListener, 1 the clicked view and 2 the join point.
    Object[] state = this.state;
    ItemClickListener.handleClick((ItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    // Always null because the advised onClick returns void.
    return null;
  }
}
