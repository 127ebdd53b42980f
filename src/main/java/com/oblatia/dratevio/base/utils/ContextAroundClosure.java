/*
 * Replays a saved Context, String and JoinPoint into BackClickClosure.invokeOriginal, ignoring the
 * arguments passed to run.
 */
package com.oblatia.dratevio.base.utils;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextAroundClosure extends AroundClosure {
    public ContextAroundClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state is the array given to the constructor, and its order must match these casts.
        return BackClickClosure.invokeOriginal((Context)state[0], (String)state[1], (JoinPoint)state[2]);
    }
}
