/*
 * Closure whose run unpacks the activity, clicked view and join point from its state array, in
 * that order, and passes them to SendSmsValidateActivity.onClickImpl, returning null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.accountsafe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickAdvice extends AroundClosure {
    public OnClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SendSmsValidateActivity.onClickImpl((SendSmsValidateActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
