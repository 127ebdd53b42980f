/*
 * AspectJ around-closure for a HospitalCityActivity click: run ignores its arguments and calls
 * onClick with the activity and view held in state slots 0 and 1.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CityClickClosure extends AroundClosure {
    public CityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ((HospitalCityActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
