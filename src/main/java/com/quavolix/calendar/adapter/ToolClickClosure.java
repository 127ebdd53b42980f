/*
 * AspectJ around-closure whose run reads the ToolClickListener, the clicked view and the join
 * point from state, in that order, and calls ToolClickListener.jumpToTool, returning null.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToolClickClosure extends AroundClosure {
    @Override
    public Object run(Object args[]) {
        ToolClickListener listener = (ToolClickListener) state[0];
        View view = (View) state[1];
        JoinPoint jp = (JoinPoint) state[2];
        ToolClickListener.jumpToTool(listener, view, jp);
        return null;
    }

    public ToolClickClosure(Object args[]) {
        super(args);
    }
}
