/*
 * AspectJ around-closure whose run calls onClick on the UserSafeActivity in state slot 0 with the
 * View in slot 1, returning null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserSafeClickClosure extends AroundClosure {
    public UserSafeClickClosure(Object[] objs) {
        super(objs);
    }

    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ((UserSafeActivity) objArr2[0]).onClick((View) objArr2[1]);
        return null;
    }
}
