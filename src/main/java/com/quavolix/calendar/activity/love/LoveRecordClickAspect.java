package com.quavolix.calendar.activity.love;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs LoveRecordActivity.onClickBody for the click advice: state holds the LoveRecordActivity, the view and the join point.
 */
public class LoveRecordClickAspect extends AroundClosure {

    public LoveRecordClickAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoveRecordActivity.onClickBody((LoveRecordActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
