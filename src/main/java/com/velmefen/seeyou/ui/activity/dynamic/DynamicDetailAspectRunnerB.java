/*
 * Keeps an intercepted comment-user click of the second listener variant as an AspectJ around
 * closure; run passes the saved arguments to that listener's static gotoCommentUser body.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven listener.
public class DynamicDetailAspectRunnerB extends AroundClosure {
    public DynamicDetailAspectRunnerB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots follow the constructor array: 0 is the listener, 1 the clicked View, 2 the
        // JoinPoint.
        Object[] state = this.state;
        DynamicDetailActivity$CommentAdapter$CommentUserClickListener2.gotoCommentUser(
                (DynamicDetailActivity$CommentAdapter$CommentUserClickListener2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
