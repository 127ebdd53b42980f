/*
 * Carries click state into an around advice. run unpacks the listener, the clicked View and the
 * JoinPoint, in that array order, and calls ItemClickListener.handleClick with them.
 */
package com.quavolix.calendar.activity.report.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodHabitClickClosure extends AroundClosure {
  public GoodHabitClickClosure(Object[] args) {
    super(args);
  }

  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    ItemClickListener.handleClick((ItemClickListener)state[0], (View)state[1], (JoinPoint) state[2]);
    return null;
  }
}
