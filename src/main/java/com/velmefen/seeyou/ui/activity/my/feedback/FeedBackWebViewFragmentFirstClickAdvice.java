package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around closure: state holds the FeedbackButtonClickListener, the clicked View and the JoinPoint,
 * in that order.
 */
public class FeedBackWebViewFragmentFirstClickAdvice extends AroundClosure {

	public FeedBackWebViewFragmentFirstClickAdvice(java.lang.Object[] args) { super(args); }

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = (Object[]) this.state;
		FeedbackButtonClickListener.onClickBody((FeedbackButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
