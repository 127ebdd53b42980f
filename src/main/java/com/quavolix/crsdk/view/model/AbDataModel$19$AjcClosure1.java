/*
 * Unpacks the state array built by AbDataModel$19.onClick and runs that class's click body.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbDataModel$19$AjcClosure1 extends AroundClosure {

	public AbDataModel$19$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// Index 0 is the listener, 1 the view and 2 the join point; args is unused, and run always
		// returns null.
		Object[] state = (Object[]) this.state;
		AbDataModel$19 ajc$this = (AbDataModel$19)state[0];
		View v = (View)state[1];
		JoinPoint ajc$tjp_0 = (JoinPoint)state[2];
		AbDataModel$19.onClick_aroundBody0(ajc$this,v,ajc$tjp_0);
		return null;
	}
}
