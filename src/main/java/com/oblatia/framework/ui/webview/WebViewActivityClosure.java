/*
 * Packages the hideKeyboard call state for AspectjUtil's advice; run unpacks the target, service
 * name and join point and calls getSystemServiceAroundBody.
 */
package com.oblatia.framework.ui.webview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewActivityClosure extends AroundClosure {

    public WebViewActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return WebViewActivity.getSystemServiceAroundBody((WebViewActivity) state[0], (WebViewActivity) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
