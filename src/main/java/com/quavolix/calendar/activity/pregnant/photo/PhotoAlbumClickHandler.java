/*
 * AspectJ around-closure that forwards its captured state to PhotoAlbumActivity.handleOkClick. The
 * state must hold the activity, the clicked View and the JoinPoint in that order, and run ignores
 * its own args.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumClickHandler extends AroundClosure {
    public PhotoAlbumClickHandler(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoAlbumActivity.handleOkClick((PhotoAlbumActivity)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
