package com.velmefen.seeyou.ui.dialog;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure class: the getSystemService call of ShowKeyboardRunnable.run.
 */
public class ShowKeyboardClosure extends AroundClosure {
    public ShowKeyboardClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State holds the runnable, a Context, the service name and a JoinPoint; args is ignored.
        Object[] state = this.state;
        return ShowKeyboardRunnable.fetchSystemService((ShowKeyboardRunnable) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
