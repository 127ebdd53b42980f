/*
 * Around-closure for MandatoryActivity's own onClick: run unpacks the activity, View and JoinPoint
 * in constructor order and calls onClickBody, returning null because there is no result.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MandatoryStaticClosure extends AroundClosure{
    public MandatoryStaticClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        MandatoryActivity.onClickBody((MandatoryActivity)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
