package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PhotoAlbumItemClickListener.onClickBody for the click advice: state holds the PhotoAlbumItemClickListener, the view and the join point.
 */
public class PhotoAlbumItemClickClosure extends AroundClosure {

    public PhotoAlbumItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoAlbumItemClickListener.onClickBody((PhotoAlbumItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
