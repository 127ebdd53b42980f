package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around closure: state holds the FeedbackTextClickListener, the clicked View and the JoinPoint,
 * in that order.
 */
public class FeedBackWebViewFragmentSecondClickAdvice extends AroundClosure {

	public FeedBackWebViewFragmentSecondClickAdvice(java.lang.Object[] args) { super(args); }

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = (Object[]) this.state;
		FeedbackTextClickListener.onClickBody((FeedbackTextClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
