/*
 * Carries an activity click on the baby symptom analysis screen into ClickAspect. When the advice
 * proceeds, run takes the activity, view and join point, in that order, and calls
 * handleLoveLayoutClick, which acts only on rl_love_layout.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoveLayoutClickClosure extends AroundClosure {

    public LoveLayoutClickClosure(Object[] object) {
        super(object);
    }

    @Override
    public Object run(Object[] object) {
        Object[] state = (Object[]) this.state;
        BabySymptomAnalysisActivity.handleLoveLayoutClick((BabySymptomAnalysisActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
