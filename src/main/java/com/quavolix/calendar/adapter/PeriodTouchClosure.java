/*
 * AspectJ around-closure whose run ignores its argument and calls onClick on the
 * PhotoPreviewClickListener at state index 0, passing the View at index 1.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodTouchClosure extends AroundClosure {
    public PeriodTouchClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] i) {
        Object[] state = this.state;
        ((PhotoPreviewClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
