/*
 * AspectJ around-closure whose run passes the listener, View and JoinPoint from state slots 0 to 2
 * to TitleBarBackListener.onClick_aroundBody1, and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProfileMoreClickClosure extends AroundClosure {
    public ProfileMoreClickClosure(Object[] objs) {
        super(objs);
    }

    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        TitleBarBackListener.onClick_aroundBody1((TitleBarBackListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
