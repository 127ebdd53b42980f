/*
 * An AspectJ around-closure whose run ignores its argument array and calls
 * VideoDragRelativeLayout2.aroundBody with the context, name and join point stored, in that order,
 * in the state array given to the constructor, returning that call's result.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;

public class VideoDragClosure extends org.aspectj.runtime.internal.AroundClosure {

    public VideoDragClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        Context context = (Context) state[0];
        String name = (String) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        return com.velmefen.seeyou.ui.view.VideoDragRelativeLayout2.aroundBody(context, name, joinPoint);
    }
}
