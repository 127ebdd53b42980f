/*
 * Serves as the AspectJ around-closure for a ContentResolver query: run unpacks the seven values
 * saved in state and hands them, with the join point, to CalendarProviderManager.queryResolver,
 * returning its result.
 */
package com.velmefen.seeyou.ui.activity.reminder.calendar_event;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QueryClosure extends AroundClosure {
  public QueryClosure(Object[] state) { super(state);  }

@Override
public Object run(Object[] paramArrayOfObject) {
    // run ignores its own argument and reads only state, so the constructor's array must hold
    // these types at indexes 0 to 6.
    Object[] arrayOfObject = this.state;
    ContentResolver conResolver = (ContentResolver)arrayOfObject[0];
    Uri uri = (Uri)arrayOfObject[1];
    String[] projection = (String[])arrayOfObject[2];
    String selection = (String)arrayOfObject[3];
    String[] selectionArgs = (String[])arrayOfObject[4];
    String sortOrder = (String)arrayOfObject[5];
    JoinPoint thiz = (JoinPoint)arrayOfObject[6];
    return CalendarProviderManager.queryResolver(conResolver, uri, projection, selection, selectionArgs, sortOrder, thiz);
  }
}
