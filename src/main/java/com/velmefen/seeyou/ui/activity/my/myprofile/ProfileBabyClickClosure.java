/*
 * AspectJ around-closure whose run passes the listener, View and JoinPoint from state slots 0 to 2
 * to BabyClickListener.handleClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProfileBabyClickClosure extends AroundClosure {
    public ProfileBabyClickClosure(Object[] objs) {
        super(objs);
    }

    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        BabyClickListener.handleClick((BabyClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
