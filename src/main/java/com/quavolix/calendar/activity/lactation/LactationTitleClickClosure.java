/*
 * AspectJ around-closure whose run calls onClick on the LactationActivity in state slot 0 with the
 * View in slot 1, then returns null.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LactationTitleClickClosure extends AroundClosure
{
  public LactationTitleClickClosure(Object[] state) { super(state); }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ((LactationActivity) state[0]).onClick((View) state[1]);
    return null;
  }
}
