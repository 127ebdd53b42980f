/*
 * AspectJ around closure. It unpacks its state array (view, clicked View, join point) and calls
 * onClick_aroundBody0, returning null for the void method.
 */
package com.quavolix.crsdk.video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRWaterFallFlowVideoView$AjcClosure1 extends AroundClosure {
	public CRWaterFallFlowVideoView$AjcClosure1(Object[] args) { super(args); }
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		CRWaterFallFlowVideoView.onClick_aroundBody0((CRWaterFallFlowVideoView) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
