package com.oblatia.sdk.core;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * run ignores its arguments. State must be WebView, JoinPoint, matching getWebSettings.
 */
public class WebSettingsClosure extends AroundClosure {
    public WebSettingsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DeviceUtils2.getWebSettings((WebView) state[0], (JoinPoint) state[1]);
    }
}
