package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the getSystemService call of KeyboardToggleTask: the state holds the task,
 * the context, the service name and the join point; running it returns the service.
 */
public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return KeyboardToggleTask.getSystemServiceBody((KeyboardToggleTask) state[0], (Context) state[1],
                (String) state[2], (JoinPoint) state[3]);
    }
}
