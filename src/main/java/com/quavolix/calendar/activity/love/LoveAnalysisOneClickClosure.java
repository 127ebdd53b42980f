/*
 * AspectJ around closure: run ignores its args and calls onClick on the LoveAnalysisOneActivity in
 * state slot 0 with the View in slot 1.
 */
package com.quavolix.calendar.activity.love;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoveAnalysisOneClickClosure extends AroundClosure {
    public LoveAnalysisOneClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((LoveAnalysisOneActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
