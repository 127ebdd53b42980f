/*
 * Single-method callback interface that takes one untyped Object value.
 */
package com.oblatia.framework.ui.listener;

public interface CallBackListener {

	public void OnCallBack(Object obj);

}
