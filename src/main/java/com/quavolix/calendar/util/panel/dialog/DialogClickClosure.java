/*
 * Around-closure that, when run, ignores its args and calls onClick on the CalendarExplainDialog
 * in state[0] with the view in state[1].
 */
package com.quavolix.calendar.util.panel.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogClickClosure extends AroundClosure
{
  public DialogClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ((CalendarExplainDialog)state[0]).onClick((View)state[1]);
    return null;
  }
}
