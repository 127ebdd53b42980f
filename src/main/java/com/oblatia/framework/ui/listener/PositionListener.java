/*
 * Single-method callback interface that receives one int position value.
 */
package com.oblatia.framework.ui.listener;

public abstract interface PositionListener {

	public abstract void onPosition(int pos);
}
