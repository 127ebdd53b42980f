package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state holds four entries: task, context, string, join point, in that order.
 */
public class ContextStringClosure extends AroundClosure {
    public ContextStringClosure(Object[] state) {
        super(state);
    }

    /**
     * Unlike the click closures, this one returns the result of getSystemServiceBody to the caller.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        return KeyboardToggleTask.getSystemServiceBody((KeyboardToggleTask) state[0],
                (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
