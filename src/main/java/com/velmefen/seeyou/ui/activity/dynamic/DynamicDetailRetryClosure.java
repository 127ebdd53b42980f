/*
 * An AspectJ closure whose run calls onClick on the RetryClickListener in state[0] with the View
 * in state[1].
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailRetryClosure extends AroundClosure {
    public DynamicDetailRetryClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ((RetryClickListener) this.state[0]).onClick((View) this.state[1]);
        // Nothing from onClick is passed back; run always returns null and never reads its args
        // parameter.
        return null;
    }
}
