/*
 * run unpacks a NotifyToggleClickListener, the clicked view and the join point from state slots 0,
 * 1 and 2, passes them to the static handleClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs the original click body of NotifySettingABFragment's click listener.
public class NotifySettingABFragmentClickAction extends AroundClosure {

    public NotifySettingABFragmentClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the order of the state array. A different order would fail with
        // ClassCastException.
        NotifyToggleClickListener.handleClick(
                (NotifyToggleClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
