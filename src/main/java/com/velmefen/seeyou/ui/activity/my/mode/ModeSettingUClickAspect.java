/*
 * Around-advice closure whose run forwards the View in state[1] to the View.OnClickListener in
 * state[0]; args are not read and null is returned.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModeSettingUClickAspect extends AroundClosure {

    public ModeSettingUClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
