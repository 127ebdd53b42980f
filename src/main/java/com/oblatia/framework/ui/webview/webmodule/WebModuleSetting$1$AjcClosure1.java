/*
 * Closure that the click aspect calls to run the info-button click body: run reads the listener,
 * view and join point saved in state and calls onClick_aroundBody0, returning null.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebModuleSetting$1$AjcClosure1 extends AroundClosure {
    public WebModuleSetting$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebModuleSetting$1.onClick_aroundBody0((WebModuleSetting$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
