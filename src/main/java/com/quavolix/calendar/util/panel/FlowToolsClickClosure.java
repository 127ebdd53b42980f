/*
 * Around-closure for FlowToolsHelper.onClick: its state holds the helper, the clicked view and the
 * join point captured at construction, and run ignores its args and passes those three to
 * handleOptionClick.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlowToolsClickClosure extends AroundClosure
{
  public FlowToolsClickClosure(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FlowToolsHelper.handleOptionClick((FlowToolsHelper)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
