/*
 * AspectJ around-closure whose run passes the listener, View and JoinPoint held in state slots 0
 * to 2 to MarriageActivity.MarriageSecondClickListener.onClickBody, then returns null.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarriageSecondClickClosure extends AroundClosure {
    public MarriageSecondClickClosure(Object[] objs) {
        super(objs);
    }

    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        MarriageActivity.MarriageSecondClickListener.onClickBody((MarriageActivity.MarriageSecondClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
