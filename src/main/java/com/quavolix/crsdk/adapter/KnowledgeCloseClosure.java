/*
 * Lets the click advice run a knowledge close click later: run casts the stored state to listener,
 * view and join point, in that order, and calls onClickBody.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KnowledgeCloseClosure extends AroundClosure
{

	public KnowledgeCloseClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		KnowledgeCloseListener.onClickBody(((KnowledgeCloseListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
		return null;
	}
}
