/*
 * Runs the close button's click body when the AspectJ around closure is proceeded.
 */
package com.quavolix.crsdk.view.home3;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TopLayoutCloseClosure extends AroundClosure {
	public TopLayoutCloseClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slots 0, 1 and 2 must match the order the listener stores them in: listener, view, join
		// point.
		TopLayoutCloseListener.onClickBody((TopLayoutCloseListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
