/*
 * An AspectJ around closure whose run ignores its argument and returns getSystemService from the
 * Context in state slot 1 for the service name in slot 2, leaving slot 0 unused.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordActivityGetSystemServiceClosure extends AroundClosure
{
    public PasswordActivityGetSystemServiceClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] state) {
        final Object[] state2 = this.state;
        return ((Context) state2[1]).getSystemService((String) state2[2]);
    }
}
