/*
 * AspectJ around-closure: run ignores its args, casts the stored state as activity, view, join
 * point in that order, and calls IdentitySettingActivity.onClickBody, returning null.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IdentitySettingTitleClosure extends AroundClosure {
    public IdentitySettingTitleClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        IdentitySettingActivity.onClickBody((IdentitySettingActivity) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
