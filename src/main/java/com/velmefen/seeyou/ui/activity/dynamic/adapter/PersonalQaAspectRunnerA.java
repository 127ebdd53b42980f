package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven listener.
public class PersonalQaAspectRunnerA extends AroundClosure {
    public PersonalQaAspectRunnerA(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonalQaAdapter.ActionClickListener.onClick_android_view_View_arround_body(
                (PersonalQaAdapter.ActionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
