/*
 * AspectJ around-closure holding the surface click listener, the clicked view and the join point
 * in its state array; run passes them in that order to onClickBody and returns null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFloatVideoManager$1$AjcClosure1 extends AroundClosure {
    public WebViewFloatVideoManager$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebViewFloatVideoManager$1.onClickBody((WebViewFloatVideoManager$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
