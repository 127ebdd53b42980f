/*
 * An AspectJ around closure whose run ignores its argument and forwards the captured state
 * (activity, context, service name, join point, in slots 0 to 3) to
 * PasswordUpdateActivity.getSystemServiceProxy, returning the service object.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordUpdateGetSystemServiceClosure extends AroundClosure
{
    public PasswordUpdateGetSystemServiceClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] state) {
        final Object[] state2 = this.state;
        return PasswordUpdateActivity.getSystemServiceProxy((PasswordUpdateActivity) state2[0], (Context) state2[1], (String) state2[2], (JoinPoint) state2[3]);
    }
}
