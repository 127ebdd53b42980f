/*
 * Around-closure that casts its state back to the activity, clicked View and JoinPoint by position
 * and runs HomeMoreAllClassifyActivity.onClickBody, returning null as there is no result.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeMoreClickClosure extends AroundClosure{
    public HomeMoreClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        HomeMoreAllClassifyActivity.onClickBody((HomeMoreAllClassifyActivity)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
