/*
 * Callback interface that receives an index along with a boolean on/off state.
 */
package com.oblatia.framework.ui.listener;

public interface IndexToggleListener {

	public void onToggle(int idx, boolean isOn);
}
