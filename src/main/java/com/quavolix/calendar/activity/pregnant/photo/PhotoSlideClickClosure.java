/*
 * Closure used by an around advice: run ignores the args it is given and forwards the activity,
 * view and join point captured at construction to PregnantPhotoSlideActivity.handlePlayClick, then
 * returns null.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * around切面方法对应的闭包实现
 */
public class PhotoSlideClickClosure extends AroundClosure {
    public PhotoSlideClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the activity, view and join point in exactly this order, or
        // these casts throw ClassCastException.
        PregnantPhotoSlideActivity.handlePlayClick((PregnantPhotoSlideActivity)state[0],(View)state[1],(JoinPoint) state[2]);
        return null;
    }
}
