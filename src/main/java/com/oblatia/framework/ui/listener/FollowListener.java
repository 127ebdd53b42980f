/*
 * Single-method callback interface that receives an int position value.
 */
package com.oblatia.framework.ui.listener;

public abstract interface FollowListener {
	
	public abstract void OnFollow(int position);
}
