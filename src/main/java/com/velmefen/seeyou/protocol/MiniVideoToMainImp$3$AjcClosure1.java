/*
 * Closure passed to the click aspect; run unpacks the saved state as listener object, view and
 * join point, calls MiniVideoToMainImp$3.onClick_aroundBody0, and returns null.
 */
package com.velmefen.seeyou.protocol;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MiniVideoToMainImp$3$AjcClosure1 extends AroundClosure {
	public MiniVideoToMainImp$3$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		MiniVideoToMainImp$3.onClick_aroundBody0((MiniVideoToMainImp$3) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
