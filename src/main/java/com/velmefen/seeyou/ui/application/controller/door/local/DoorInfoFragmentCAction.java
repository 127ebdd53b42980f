/*
 * AspectJ around closure: run ignores its args and passes state slots 0, 1 and 2 as listener, View
 * and JoinPoint to InfoFragmentCloseClickListener.handleClick, returning null.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 执行被织入的点击方法原始逻辑
public class DoorInfoFragmentCAction extends AroundClosure {
	public DoorInfoFragmentCAction(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		InfoFragmentCloseClickListener.handleClick((InfoFragmentCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
