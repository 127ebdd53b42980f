/*
 * AspectJ around-closure whose run reads a MoodDiaryAdatper, a clicked view and a join point from
 * state, in that order, and passes them to MoodDiaryAdatper.handleViewClick, returning null.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoodDiaryClickClosure extends AroundClosure {
    @Override
    public Object run(Object args[]) {
        MoodDiaryAdatper adapter = (MoodDiaryAdatper) state[0];
        View view = (View) state[1];
        JoinPoint jp = (JoinPoint) state[2];
        MoodDiaryAdatper.handleViewClick(adapter, view, jp);
        return null;
    }

    public MoodDiaryClickClosure(Object args[]) {
        super(args);
    }
}
