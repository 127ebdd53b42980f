/*
 * Keeps the six arguments of a comment item selection as AspectJ closure state, and run forwards
 * them to onCommentItemSelected and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DynamicDetailCommentItemClosure extends AroundClosure {
    public DynamicDetailCommentItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Position and id sit boxed in state, so Conversions.intValue and longValue unbox them;
        // state[3] and state[4] must hold numbers, and run's own args are ignored.
        DynamicDetailActivity$CommentItemClickListener.onCommentItemSelected((DynamicDetailActivity$CommentItemClickListener) this.state[0], (AdapterView) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint) this.state[5]);
        return null;
    }
}
