/*
 * Closure passed to the click aspect for a row's save button. run reads the listener, view and
 * join point from state, in the order onClick packed them, and calls onClick_aroundBody0,
 * returning null.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebModuleSetting$WebModuleSettingAdapter$1$AjcClosure1 extends AroundClosure {
    public WebModuleSetting$WebModuleSettingAdapter$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebModuleSetting$WebModuleSettingAdapter$1.onClick_aroundBody0((WebModuleSetting$WebModuleSettingAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
