/*
 * Wraps a Finish click for AspectJ around advice: run unpacks the stored listener, view and join
 * point and calls FinishClickListener.handleFinishClick.
 */
package com.quavolix.pregnancy;

public class FinishClickClosure extends org.aspectj.runtime.internal.AroundClosure {
	public FinishClickClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = ((Object[])this.state);
		FinishClickListener.handleFinishClick((FinishClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
