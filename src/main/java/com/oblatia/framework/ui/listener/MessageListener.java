/*
 * Callback interface that reports a success flag together with a message string.
 */
package com.oblatia.framework.ui.listener;

public interface MessageListener {

	public void onMessage(boolean isSucc, String msg);
}
