/*
 * Wraps the ContentResolver.query call made in ShortcutManager.hasShortcut so an AspectJ around
 * advice can choose when to run it. run unpacks the eight-slot state array built there and
 * forwards the values to ShortcutManager.queryContent.
 */
package com.oblatia.framework.util;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original ContentResolver.query call of ShortcutManager.
 */
public class ContentQueryClosure extends AroundClosure{
    public ContentQueryClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] allState) {
       // Slot order must match the state array in hasShortcut. Projection (slot 3) and sortOrder
       // (slot 6) arrive as null and stay null through the casts.
       Object[] this_state = this.state;
       Object this_arg0 = this_state[0]; // arg0:ShortcutManager
       Object this_arg1 = this_state[1]; // arg1:ContentResolver
       Object this_uri = this_state[2]; // uri:Uri
       Object this_projection = this_state[3]; // projection:String[]
       Object this_selection = this_state[4]; // selection:String
       Object this_selectionArgs = this_state[5]; // selectionArgs:String[]
       Object this_sortOrder = this_state[6]; // sortOrder:String
       Object this_aspectJ_JoinPoint = this_state[7]; // aspectJ_JoinPoint:JoinPoint

        return ShortcutManager.queryContent((com.oblatia.framework.util.ShortcutManager)this_arg0,(android.content.ContentResolver)this_arg1,(android.net.Uri)this_uri,(String[])this_projection,(String)this_selection,(String[])this_selectionArgs,(String)this_sortOrder,(org.aspectj.lang.JoinPoint)this_aspectJ_JoinPoint);
    }
}
