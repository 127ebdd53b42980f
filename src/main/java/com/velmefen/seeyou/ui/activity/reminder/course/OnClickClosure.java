/*
 * Carries the activity, clicked view and join point captured in onClick, and when run passes them
 * to CourseReminderActivity.handleClick; the args given to run are ignored.
 */
package com.velmefen.seeyou.ui.activity.reminder.course;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
  public OnClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CourseReminderActivity activity = (CourseReminderActivity) state[0];
    View v = (View) state[1];
    CourseReminderActivity.handleClick(activity, v, (JoinPoint) state[2]);
    return null;
  }
}
