/*
 * AspectJ around-closure that unpacks its state array in a fixed order (listener, clicked view,
 * join point) and runs DeletedTopicClickListener.handleClick with them; run ignores its arguments
 * and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopicItemClickClosure extends AroundClosure {
	public TopicItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		DeletedTopicClickListener thisObject = (DeletedTopicClickListener) state[0];
		View v = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		DeletedTopicClickListener.handleClick(thisObject, v, thisJoinPoint);
		return null;
	}
}
