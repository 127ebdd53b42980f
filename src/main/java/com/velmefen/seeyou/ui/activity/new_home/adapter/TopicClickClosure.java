/*
 * Carries a listener, the clicked view and a join point into AspectJ around advice; when the
 * advice proceeds, run unpacks them from state and calls TopicClickListener.trackClick.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicClickClosure extends AroundClosure {

    public TopicClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes must match the array built in TopicClickListener.onClick: listener at 0,
        // view at 1, join point at 2.
        TopicClickListener topicClickListener = (TopicClickListener) state[0];
        View closureParam = (View) state[1];
        JoinPoint closureThisJP = (JoinPoint) state[2];
        TopicClickListener.trackClick(topicClickListener, closureParam, closureThisJP);
        return null;
    }
}
