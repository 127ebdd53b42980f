package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabySymptomClickClosure extends AroundClosure {
    public BabySymptomClickClosure(Object[] args) {
            super(args);
        }
        @Override
    public Object run(Object[] args) {
            Object[] state = this.state;
            BabySymptomView.BabySymptomClickListener.handleClick((BabySymptomView.BabySymptomClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
}
