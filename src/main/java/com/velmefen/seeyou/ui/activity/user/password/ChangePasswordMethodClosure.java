package com.velmefen.seeyou.ui.activity.user.password;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Reads state as (ChangePasswordActivity, WebView, JoinPoint) and returns the WebView's settings
 * returns. The array order must match.
 */
public class ChangePasswordMethodClosure extends AroundClosure {
    public ChangePasswordMethodClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] _AJC_Args) {
        Object[] state = this.state;
        return ((WebView) state[1]).getSettings();
    }
}
