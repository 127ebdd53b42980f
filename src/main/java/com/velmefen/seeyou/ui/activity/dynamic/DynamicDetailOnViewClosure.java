/*
 * Keeps the activity, the clicked View and a JoinPoint as AspectJ closure state so that run can
 * replay handleViewClick on them.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailOnViewClosure extends AroundClosure {
    public DynamicDetailOnViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads only this.state and ignores the args passed to run.
        DynamicDetailActivity.handleViewClick((DynamicDetailActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
