package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven listener.
public class DynamicHomeAspectRunnerD extends AroundClosure {
    public DynamicHomeAspectRunnerD(Object[] args) {
        super(args);
    }

    /**
     * The bound state must be listener, view, join point in that order. Args are ignored, and the
     * void body yields null.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DynamicHomeActivity.LoginClickListener.onClick_android_view_View_arround_body(
                (DynamicHomeActivity.LoginClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
