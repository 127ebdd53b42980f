package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserSafeClickClosure extends AroundClosure {
    public UserSafeClickClosure(Object[] objs) {
        super(objs);
    }

    /**
     * The argument is ignored. state holds the activity, the clicked View and the JoinPoint, in
     * that order.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        UserSafeActivity.handleClick((UserSafeActivity) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
