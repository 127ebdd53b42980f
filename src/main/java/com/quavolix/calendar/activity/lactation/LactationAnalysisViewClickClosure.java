/*
 * AspectJ around-closure whose run calls onClick on the LactationAnalysisActivity in state slot 0
 * with the View in slot 1, then returns null.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LactationAnalysisViewClickClosure extends AroundClosure
{
  public LactationAnalysisViewClickClosure(Object[] state) { super(state); }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ((LactationAnalysisActivity) state[0]).onClick((View) state[1]);
    return null;
  }
}
