/*
 * Keeps an intercepted activity click as an AspectJ around closure; run passes the saved activity,
 * View and JoinPoint to the activity's static onClick_android_view_View_arround_body.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven activity.
public class DynamicHomeAspectRunnerF extends AroundClosure {
    public DynamicHomeAspectRunnerF(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots are in constructor order: 0 the activity, 1 the View, 2 the JoinPoint.
        Object[] state = this.state;
        DynamicHomeActivity.onClick_android_view_View_arround_body(
                (DynamicHomeActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
