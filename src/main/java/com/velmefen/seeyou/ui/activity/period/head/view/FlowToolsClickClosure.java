/*
 * Lets AspectJ around advice resume a click: run ignores its args, passes the stored
 * FlowToolsView, View and JoinPoint to FlowToolsView.dispatchClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlowToolsClickClosure extends AroundClosure {
    public FlowToolsClickClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] args) {
        FlowToolsView.dispatchClick((FlowToolsView) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
