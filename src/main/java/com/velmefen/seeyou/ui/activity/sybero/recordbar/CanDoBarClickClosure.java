/*
 * Carries the state array built in CanDoBar's listener and, when the around advice runs it, calls
 * executeClick with its three entries; the args passed to run are ignored.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around closure that runs the woven click body
public class CanDoBarClickClosure extends AroundClosure {
    public CanDoBarClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CanDoBar.CanDoBarClickListener.executeClick((CanDoBar.CanDoBarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
