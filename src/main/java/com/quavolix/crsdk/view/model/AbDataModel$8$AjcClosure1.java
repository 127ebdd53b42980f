/*
 * Unpacks the state array for AbDataModel$8 and runs its onClick_aroundBody0.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbDataModel$8$AjcClosure1 extends AroundClosure {

	public AbDataModel$8$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// Index 0 is the listener, 1 the view and 2 the join point; args is unused, and run always
		// returns null.
		Object[] state = (Object[]) this.state;
		AbDataModel$8 ajc$this = (AbDataModel$8)state[0];
		View v = (View)state[1];
		JoinPoint ajc$tjp_0 = (JoinPoint)state[2];
		AbDataModel$8.onClick_aroundBody0(ajc$this,v,ajc$tjp_0);
		return null;
	}
}
