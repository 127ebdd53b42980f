package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure. Its state holds the back listener, the clicked view and the join point.
 */
public class SymptomsOneBackClickClosure extends AroundClosure
{
  public SymptomsOneBackClickClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    // The args are ignored; onClick is replayed from the captured state, and null is
    // returned.
    Object[] state = this.state;
    ((BackClickListener) state[0]).onClick((View) state[1]);
    return null;
  }
}
