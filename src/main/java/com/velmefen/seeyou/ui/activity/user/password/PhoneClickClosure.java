/*
 * Unpacks the state array built in FindPasswordByPhoneActivity.onClick as (activity, View,
 * JoinPoint) and runs handleClick with those values. run always returns null.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneClickClosure extends AroundClosure {
    public PhoneClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] _AJC_Args) {
        Object[] state = this.state;
        FindPasswordByPhoneActivity.handleClick((FindPasswordByPhoneActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
