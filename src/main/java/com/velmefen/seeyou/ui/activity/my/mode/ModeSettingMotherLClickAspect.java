/*
 * Around-advice closure whose run calls onClick on the ModeSettingMotherActivity in state[0] with
 * the View in state[1], ignoring args and returning null.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModeSettingMotherLClickAspect extends AroundClosure {

    public ModeSettingMotherLClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((ModeSettingMotherActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
