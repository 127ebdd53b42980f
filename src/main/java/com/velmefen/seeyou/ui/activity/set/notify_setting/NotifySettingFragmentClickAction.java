/*
 * run takes the fragment, clicked view and join point from the stored state in that order, calls
 * NotifySettingABFragment.handleInteractiveClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs the original click body of NotifySettingABFragment.
public class NotifySettingFragmentClickAction extends AroundClosure {

    public NotifySettingFragmentClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run parameter is ignored. Only the constructor's state array is used.
        NotifySettingABFragment.handleInteractiveClick((NotifySettingABFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
