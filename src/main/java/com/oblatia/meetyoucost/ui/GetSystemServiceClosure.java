/*
 * Wraps LogView's getSystemService call as an AspectJ around closure: state holds the LogView,
 * Context, service name and join point, and run forwards them to LogView.fetchSystemService.
 */
package com.oblatia.meetyoucost.ui;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LogView.fetchSystemService((LogView)state[0], (Context)state[1], (String)state[2], (JoinPoint)state[3]);
    }
}
