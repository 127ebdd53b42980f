/*
 * Lets the aspect run the fragment's getSystemService call: run ignores its args and unpacks
 * fragment, context, name and join point from state indexes 0 to 3.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return PregnancyFragment.systemService((PregnancyFragment) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
