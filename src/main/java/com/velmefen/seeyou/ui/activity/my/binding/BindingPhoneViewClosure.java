/*
 * Around-advice closure for a view event: run unpacks the activity, the View and the JoinPoint
 * from its state array, calls BindingPhoneActivity._boostWeave and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindingPhoneViewClosure extends AroundClosure {


    public BindingPhoneViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        BindingPhoneActivity._boostWeave((BindingPhoneActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
