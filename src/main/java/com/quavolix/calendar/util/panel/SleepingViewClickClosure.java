/*
 * Around-closure that, when run, ignores its args and calls onClick on the SleepingClickListener
 * in state[0] with the view in state[1].
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SleepingViewClickClosure extends AroundClosure
{
  public SleepingViewClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ((SleepingClickListener) state[0]).onClick((View) state[1]);
    return null;
  }
}
