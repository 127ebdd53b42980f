/*
 * Closes the symptom screen when its cancel control is clicked. onClick builds a join point from
 * the static part prepared at class load. It wraps the listener, view and join point in a closure
 * and passes it to AspectJFix.aroundOnClick. ajc$package_2 holds the actual action, which calls
 * onBackPressed on the owning activity.
 */
package com.quavolix.calendar.activity.symptom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class BackClickListener implements View.OnClickListener {
	final SymptomActivity activity;
	BackClickListener(SymptomActivity activity) {
	super(); 
	this.activity = activity;
	}
	@Override
	public void onClick(View v) {
	try {
	JoinPoint jP = Factory.makeJP(ajc$tjp_1, this, this, v);
	AspectJFix aspectj = AspectJFix.getInstance();
	Object[] args = {this, v, jP};
	aspectj.aroundOnClick(new SymptomActivityCancelClosure(args).linkClosureAndJoinPoint(69648));
	} catch (Throwable throwable) {
	throw rethrow(throwable);
	}
	}
	
	static final void ajc$package_2(BackClickListener clickListener, View view, JoinPoint joinPoint) {
	clickListener.activity.onBackPressed();
	}
	
	/**
	 * The cast to T is unchecked under erasure, so any throwable, checked or not, leaves
	 * unwrapped, and callers can still write "throw rethrow(...)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
	}
	
	/* static fields */
	private static JoinPoint.StaticPart ajc$tjp_1;
	
	static {
	ajc$preClinit();
	}
	
	private static void ajc$preClinit() {
	Factory factory = new Factory("SymptomActivity.java", BackClickListener.class);
	ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.symptom.SymptomActivity$3", "android.view.View", "v", "", "void"), 159);
	}
}
