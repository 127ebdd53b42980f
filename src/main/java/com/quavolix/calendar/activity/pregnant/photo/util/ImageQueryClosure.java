/*
 * Packages the arguments of the date-range image query so AspectJ around advice can proceed with
 * it: run casts the eight captured slots in order to PhotoScanner.queryImages's parameters and
 * returns the Cursor.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageQueryClosure extends AroundClosure {
    public ImageQueryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] params = this.state;
        return PhotoScanner.queryImages((PhotoScanner) params[0], (ContentResolver) params[1], (Uri) params[2], (String[]) params[3], (String) params[4], (String[]) params[5], (String) params[6], (JoinPoint) params[7]);
    }
}
