/*
 * AspectJ around-closure that returns getSystemService called on the Context in state slot 1, with
 * the service name taken from slot 2.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyAccountInfoClosure extends AroundClosure {
    public MyAccountInfoClosure(Object[] objs) {
        super(objs);
    }

    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        return ((Context) objArr2[1]).getSystemService((String) objArr2[2]);
    }
}
