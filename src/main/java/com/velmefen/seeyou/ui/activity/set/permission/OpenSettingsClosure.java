/*
 * Defers the jump to the settings page for around advice: run unpacks the stored state as
 * activity, view and join point, calls openAppSettings, and returns null.
 */
package com.velmefen.seeyou.ui.activity.set.permission;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenSettingsClosure extends AroundClosure {

    public OpenSettingsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        CheckPermissionActivity.openAppSettings((CheckPermissionActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
