/*
 * Around-closure for a getSystemService call: state holds the activity, Context, service name and
 * JoinPoint in that order, and run returns getSystemServiceBody's result so the advice can pass it
 * back.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeBaby3dDataClosure extends AroundClosure{
    public HomeBaby3dDataClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        return HomeBaby3DActivity.getSystemServiceBody((HomeBaby3DActivity)state[0],(Context)state[1],(String)state[2],(JoinPoint)state[3]);
    }
}
