/*
 * Callback interface that delivers one untyped Object result to its implementer.
 */
package com.oblatia.framework.ui.listener;

public interface ResultListener {

	public void onResult(Object obj);
}
