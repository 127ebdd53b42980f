/*
 * Holds the detail-click listener, the view and the join point as state, so the around advice can
 * later open the detail screen through run.
 */
package com.oblatia.message.ui.msg.yimei;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailClickClosure extends AroundClosure {

	public DetailClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] paramArrayOfObject) {
		// The run argument is ignored, and the state indices must match the args array built in
		// the listener's onClick.
		Object[] ajcArgs = state;
		YiMeiOrderMessageActivity$DetailClickListener.handleDetailClick((YiMeiOrderMessageActivity$DetailClickListener) ajcArgs[0], (View) ajcArgs[1], (JoinPoint) ajcArgs[2]);
		return null;
	}
}
