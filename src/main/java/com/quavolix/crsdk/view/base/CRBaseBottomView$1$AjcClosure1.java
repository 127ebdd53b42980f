/*
 * Closure that lets an around-advice run the click body later: run unpacks the listener, view and
 * join point from the stored state array and calls onClickAround.
 */
package com.quavolix.crsdk.view.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRBaseBottomView$1$AjcClosure1 extends AroundClosure {
	public CRBaseBottomView$1$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CRBaseBottomView$1.onClickAround((CRBaseBottomView$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
