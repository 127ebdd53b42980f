/*
 * AspectJ around-closure that unpacks its state array in a fixed order (listener, clicked view,
 * join point), passes them to MoreClickListener.handleClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicCommentClickClosure extends AroundClosure {
	public TopicCommentClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MoreClickListener thisObject = (MoreClickListener) state[0];
		View v = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		MoreClickListener.handleClick(thisObject, v, thisJoinPoint);
		return null;
	}
}
