/*
 * AspectJ around-closure for HospitalProvinceActivity clicks: run ignores its arguments and passes
 * state slots 0 to 2, which hold the activity, view and join point, to onLoadingViewClick.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProvinceClickClosure extends AroundClosure {
    public ProvinceClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        HospitalProvinceActivity.onLoadingViewClick((HospitalProvinceActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
