/*
 * Around-closure for a PhotoAlbumLogoView click. run ignores its argument and calls onClickBody
 * with the listener, view and join point stored in state slots 0, 1 and 2.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumLogoView$ClickListener$OnClickClosure extends AroundClosure {
    public PhotoAlbumLogoView$ClickListener$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoAlbumLogoView$ClickListener.onClickBody((PhotoAlbumLogoView$ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
