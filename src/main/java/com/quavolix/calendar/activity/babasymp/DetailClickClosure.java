/*
 * Carries a click on the symptom detail screen into ClickAspect. When the advice proceeds, run
 * takes the activity, view and join point from the saved state and calls
 * BabySymptomDetailActivity.handleDetailClick, which has an empty body.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClickClosure extends AroundClosure {

    public DetailClickClosure(Object[] object) {
        super(object);
    }

    @Override
    public Object run(Object[] object) {
        Object[] state = (Object[]) this.state;
        BabySymptomDetailActivity.handleDetailClick((BabySymptomDetailActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
