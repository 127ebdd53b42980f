package com.oblatia.framework.ui.listener;

public interface ToggleListener {

	/**
	 * Reports the new on or off state.
	 */
	public void onToggle(boolean isOn);
}
