/*
 * Callback interface that receives an index together with an on/off boolean flag.
 */
package com.oblatia.framework.ui.listener;

public interface IndexChangeListener {

	public void onChange(int idx, boolean isOn);
}
