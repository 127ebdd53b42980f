/*
 * Wraps a folder image query as an AspectJ around-closure: run casts the eight captured values
 * back in order and hands them to PhotoScanner.queryFolderImages, returning its Cursor.
 */
package com.quavolix.calendar.activity.pregnant.photo.util;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FolderQueryClosure extends AroundClosure {
    public FolderQueryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] params = this.state;
        return PhotoScanner.queryFolderImages((PhotoScanner) params[0], (ContentResolver) params[1], (Uri) params[2], (String[]) params[3], (String) params[4], (String[]) params[5], (String) params[6], (JoinPoint) params[7]);
    }
}
