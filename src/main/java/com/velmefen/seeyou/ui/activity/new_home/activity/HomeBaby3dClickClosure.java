/*
 * AspectJ around-closure that unpacks its state array in constructor order (activity at index 0,
 * clicked View at 1, JoinPoint at 2) and runs HomeBaby3DActivity.onClickBody, returning null
 * because there is no result.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeBaby3dClickClosure extends AroundClosure{
    public HomeBaby3dClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) throws Throwable {
        Object[] state = this.state;
        HomeBaby3DActivity.onClickBody((HomeBaby3DActivity)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
