package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PregnantPhotoSlideActivity.handlePlayClick for the click advice: state holds the PregnantPhotoSlideActivity, the view and the join point.
 */
public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnantPhotoSlideActivity.handlePlayClick((PregnantPhotoSlideActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
