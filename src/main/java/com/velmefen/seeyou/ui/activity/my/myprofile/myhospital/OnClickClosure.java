/*
 * AspectJ around-closure for a ChangeCityListener click: run ignores its arguments and calls
 * onClick with the listener and view held in state slots 0 and 1.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ((ChangeCityListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
