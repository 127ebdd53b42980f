/*
 * AspectJ around-closure whose run passes state slots 0 to 2 (close listener, clicked View,
 * JoinPoint) to its finishActivity, which finishes the tutorial activity; args are ignored and
 * null is returned.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TutorialCloseClickClosure extends AroundClosure
{
  public TutorialCloseClickClosure(Object[] state) { super(state); }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    LactationTutorialActivity$TutorialCloseListener.finishActivity((LactationTutorialActivity$TutorialCloseListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
