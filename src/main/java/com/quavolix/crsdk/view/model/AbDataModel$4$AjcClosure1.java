/*
 * Unpacks the six-element state array built by AbDataModel$4.onItemClick and runs its item-click
 * body with the original arguments.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AbDataModel$4$AjcClosure1 extends AroundClosure {

	public AbDataModel$4$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		AbDataModel$4 ajc$this = (AbDataModel$4)state[0];
		AdapterView parent = (AdapterView)state[1];
		View view = (View)state[2];
		// position and id were boxed with Conversions.intObject and longObject before being
		// stored, so they are unboxed here at indices 3 and 4. Index 0 is the listener, 1 the
		// parent, 2 the view and 5 the join point.
		int position = Conversions.intValue(state[3]);
		long id = Conversions.longValue(state[4]);
		JoinPoint ajc$tjp_0 = (JoinPoint)state[5];
		AbDataModel$4.onItemClick_aroundBody0(ajc$this,parent,view,position,id,ajc$tjp_0);
		// The args parameter is ignored and the result is always null, because the body returns
		// void.
		return null;
	}
}
