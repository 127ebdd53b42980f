/*
 * Around-advice closure that lets the aspect proceed into MarkLayout.handleItemClick, unpacking
 * state in the order MarkLayout.onItemClick packs it: layout, parent, view, boxed position, boxed
 * id, join point.
 */
package com.oblatia.framework.ui.views.mark;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
	
	public ItemClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MarkLayout.handleItemClick((MarkLayout) state[0], (AdapterView<?>) state[1], (View) state[2],
				Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
		return null;
	}
}
