/*
 * Wraps a deferred shareOrClose call in an AspectJ closure, storing the listener, the clicked View
 * and the JoinPoint as state.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailShareOrCloseClosure extends AroundClosure {
    public DynamicDetailShareOrCloseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Entries are read back by index in constructor order; the args given to run are ignored
        // and null is returned.
        DynamicDetailActivity$ShareOrCloseClickListener.shareOrClose((DynamicDetailActivity$ShareOrCloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
