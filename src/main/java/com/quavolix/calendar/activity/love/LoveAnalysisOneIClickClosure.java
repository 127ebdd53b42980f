/*
 * AspectJ around closure: run ignores its args and calls RecordClickListener.onRecordClick with
 * the listener, View and JoinPoint from state slots 0 to 2.
 */
package com.quavolix.calendar.activity.love;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoveAnalysisOneIClickClosure extends AroundClosure {
    public LoveAnalysisOneIClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecordClickListener.onRecordClick((RecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
