/*
 * Runs the delayed half of ToggleClickListener's show: makes the mark view visible and topmost,
 * then calls onShown on the listener set at run time.
 */
package com.oblatia.framework.ui.views.mark;

import android.view.View;

class ShowMarkRunnable implements Runnable {
	
	final ToggleClickListener toggle;
	
	ShowMarkRunnable(ToggleClickListener toggle) {
		this.toggle = toggle;
	}

	@Override
	public void run() {
		toggle.markLayout.getMarkView().setVisibility(View.VISIBLE);
		toggle.markLayout.getMarkView().bringToFront();
		if ( MarkLayout.getShowListenerOf(toggle.markLayout) != null ) {
			MarkLayout.getShowListenerOf(toggle.markLayout).onShown();
		}
	}
}
