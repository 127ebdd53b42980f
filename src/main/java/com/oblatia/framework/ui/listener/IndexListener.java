/*
 * Callback interface with one method that receives an int index.
 */
package com.oblatia.framework.ui.listener;

public interface IndexListener {

	public void onIndex(int idx);
}
