/*
 * Holds the arguments of a content query so advice can run it later; run ignores args and forwards
 * the seven state slots by position: resolver, uri, string array, string, string array, string,
 * join point.
 */
package com.oblatia.common.apm.util;

import android.content.ContentResolver;
import android.net.Uri;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContentQueryClosure extends AroundClosure {
    public ContentQueryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        return NetworkQueryHelper.queryContent((ContentResolver) closureState[0], (Uri) closureState[1], (String[]) closureState[2], (String) closureState[3], (String[]) closureState[4], (String) closureState[5], (JoinPoint) closureState[6]);
    }
}
