/*
 * Around-advice closure for PinnedHeaderListView item clicks that replays the captured arguments
 * through handleItemClick.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that forwards a woven item click to its original body.
 */
public class PinnedHeaderItemClickClosure extends AroundClosure {

	public PinnedHeaderItemClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// State order: listener, AdapterView, clicked view, boxed position, boxed id; Conversions
		// unboxes the last two. The args parameter is ignored.
		Object[] state = this.state;
		PinnedHeaderListView.OnItemClickListener.handleItemClick((PinnedHeaderListView.OnItemClickListener) state[0],
				(AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]),
				Conversions.longValue(state[4]));
		return null;
	}

}
