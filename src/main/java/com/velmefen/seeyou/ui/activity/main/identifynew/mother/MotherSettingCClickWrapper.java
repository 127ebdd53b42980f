/*
 * Around-closure for a click: run unpacks its stored state as listener, clicked view and join
 * point, in that order, and hands them to GirlSelectClickListener.onGirlSelectBody, returning
 * null.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MotherSettingCClickWrapper extends AroundClosure {
    public MotherSettingCClickWrapper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GirlSelectClickListener.onGirlSelectBody((GirlSelectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
