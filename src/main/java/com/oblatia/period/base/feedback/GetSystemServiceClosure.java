package com.oblatia.period.base.feedback;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks state in the order NewsHomeCloseFeedBackDialog packs it for the getSystemService call:
 * dialog, context, service name, join point. The run argument array is ignored.
 */
public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return NewsHomeCloseFeedBackDialog.getSystemServiceBody((NewsHomeCloseFeedBackDialog) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
