/*
 * Keeps an intercepted comment click as an AspectJ around closure; run passes the saved listener,
 * View and JoinPoint to CommentClickListener's static handleClick.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven listener.
public class GridItemAspectRunner extends AroundClosure {
    public GridItemAspectRunner(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots are in constructor order: 0 the listener, 1 the View, 2 the JoinPoint.
        Object[] state = this.state;
        DynamicCommentAdapter.CommentClickListener.handleClick(
                (DynamicCommentAdapter.CommentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
