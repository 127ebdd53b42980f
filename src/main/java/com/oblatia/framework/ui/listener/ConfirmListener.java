/*
 * Two-method callback interface, one method for cancel and one for OK.
 */
package com.oblatia.framework.ui.listener;

public interface ConfirmListener {

	public void onCancle();

	public void onOk();
}
