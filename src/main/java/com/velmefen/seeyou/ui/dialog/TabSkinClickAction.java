/*
 * Closure passed to ClickAspect.aroundClick by TabActiveSkinClickListener.onClick. Its run
 * forwards the stored listener, view and join point to handleClick and returns null.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabSkinClickAction extends AroundClosure {

	public TabSkinClickAction(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;

		TabActiveSkinClickListener.handleClick((TabActiveSkinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);

		return null;
	}
}
