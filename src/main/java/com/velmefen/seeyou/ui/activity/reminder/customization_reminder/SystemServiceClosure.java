/*
 * Holds the activity, the target, the service name and the join point for the around advice on
 * getSystemService. run passes them to CAlarmActivity.fetchSystemService and returns the service
 * it gets.
 */
package com.velmefen.seeyou.ui.activity.reminder.customization_reminder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CAlarmActivity.fetchSystemService((CAlarmActivity)state[0], (CAlarmActivity)state[1], (String)state[2], (JoinPoint)state[3]);
    }
}
