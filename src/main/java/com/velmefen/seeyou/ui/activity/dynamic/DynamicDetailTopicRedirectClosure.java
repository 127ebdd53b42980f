/*
 * Defers openTopicPage inside an AspectJ closure that keeps the listener, the clicked View and the
 * JoinPoint as its state array.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailTopicRedirectClosure extends AroundClosure {
    public DynamicDetailTopicRedirectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Order matters: index 0 is the listener, 1 the View and 2 the JoinPoint; run's args are
        // unused and null is returned.
        DynamicDetailActivity$TopicRedirectClickListener.openTopicPage((DynamicDetailActivity$TopicRedirectClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
