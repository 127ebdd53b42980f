/*
 * Wraps the WebView getSettings call as an AspectJ around closure whose run forwards the saved
 * activity, WebView and join point to CRWvActivity.getSettingsImpl.
 */
package com.quavolix.crsdk;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSettingsClosure extends AroundClosure {

    public GetSettingsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CRWvActivity.getSettingsImpl((CRWvActivity) state[0],
                (WebView) state[1],
                (JoinPoint) state[2]);
    }
}
