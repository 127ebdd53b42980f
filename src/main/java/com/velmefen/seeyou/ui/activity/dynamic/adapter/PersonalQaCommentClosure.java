package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure for QaMoreClickListener.onClick. The state order is fixed: the
 * listener, the clicked view, then the join point.
 */
public class PersonalQaCommentClosure extends AroundClosure {
	public PersonalQaCommentClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		QaMoreClickListener thisObject = (QaMoreClickListener) state[0];
		View v = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		QaMoreClickListener.handleMoreClick(thisObject, v, thisJoinPoint);
		return null;
	}
}
