/*
 * Unpacks the state array built in FindPasswordByEmailActivity.initUI as (activity, WebView,
 * JoinPoint). When the around handler proceeds, it returns
 * FindPasswordByEmailActivity.getWebSettings, so the indices must match that order.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindPasswordGetSettingsClosure extends AroundClosure {
    public FindPasswordGetSettingsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] _AJC_Args) {
        Object[] state = this.state;
        return FindPasswordByEmailActivity.getWebSettings((FindPasswordByEmailActivity) state[0], (WebView) state[1], (JoinPoint) state[2]);
    }
}
