/*
 * AspectJ around-closure that forwards its captured state to CloseClickListener.handleCloseClick.
 * The state must hold the listener, the clicked View and the JoinPoint in that order, and run
 * ignores its own args.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumClickClosure extends AroundClosure {
    public PhotoAlbumClickClosure(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        CloseClickListener.handleCloseClick((CloseClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
