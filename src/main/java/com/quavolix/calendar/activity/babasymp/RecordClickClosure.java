/*
 * Carries a click on the title bar's right text into ClickAspect. When the advice proceeds, run
 * takes the listener, view and join point from the saved state and calls
 * RecordClickListener.onRecordClick.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordClickClosure extends AroundClosure {

    public RecordClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RecordClickListener.onRecordClick((RecordClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
