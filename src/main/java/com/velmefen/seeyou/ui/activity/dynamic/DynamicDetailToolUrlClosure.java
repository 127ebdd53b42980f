/*
 * Wraps openToolWebView in an AspectJ closure; the constructor's array supplies the listener, the
 * clicked View and the JoinPoint.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailToolUrlClosure extends AroundClosure {
    public DynamicDetailToolUrlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Values are cast from state by position, not taken from run's args, and null is returned.
        DynamicDetailActivity$ToolUrlClickListener.openToolWebView((DynamicDetailActivity$ToolUrlClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
