/*
 * Keeps an OpenDiaryClickListener, View and JoinPoint as state, which run hands to
 * OpenDiaryClickListener.clickAdvice.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyRecordsDClickAdvice extends AroundClosure {
    public MyRecordsDClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are unused; null is returned after the call.
        OpenDiaryClickListener.clickAdvice((OpenDiaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
