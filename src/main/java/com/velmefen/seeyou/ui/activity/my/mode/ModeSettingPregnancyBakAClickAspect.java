/*
 * Around-advice closure whose run casts state[0] to
 * ModeSettingPregnancyActivityBak.BackClickListener and calls its onClick with the View held in
 * state[1]; args are ignored and null returned.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModeSettingPregnancyBakAClickAspect extends AroundClosure {

    public ModeSettingPregnancyBakAClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((ModeSettingPregnancyActivityBak.BackClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
