/*
 * Runs WebViewFragment$5.onClick_aroundBody0 with the WebViewFragment$5 instance, view and join
 * point held at state indexes 0, 1 and 2. Args are ignored and null is returned.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoreMenuClickListenerClosure extends AroundClosure {

    public MoreMenuClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        WebViewFragment$5.onClick_aroundBody0(((WebViewFragment$5)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
