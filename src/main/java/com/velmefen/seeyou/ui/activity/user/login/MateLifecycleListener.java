/*
 * Passes the Context in state slot 0, the String in slot 1 and the JoinPoint in slot 2 to
 * LoginActivity.querySystemService. Its return value comes back from run as is.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original advised body in LoginActivity.
public class MateLifecycleListener extends AroundClosure {

    public MateLifecycleListener(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LoginActivity.querySystemService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    }

}
