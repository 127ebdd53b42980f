/*
 * Keeps an intercepted comment-user click as an AspectJ around closure; run hands the saved
 * arguments back to the listener's static gotoCommentUser body, which does the actual click work.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven listener.
public class DynamicDetailAspectRunnerA extends AroundClosure {
    public DynamicDetailAspectRunnerA(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots follow the constructor array: 0 is the listener, 1 the clicked View, 2 the
        // JoinPoint.
        Object[] state = this.state;
        DynamicDetailActivity$CommentAdapter$CommentUserClickListener.gotoCommentUser(
                (DynamicDetailActivity$CommentAdapter$CommentUserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
