/*
 * Callback interface that receives progress as a single int length value.
 */
package com.oblatia.framework.ui.listener;

public interface ProgressListener {

	public void onProgress(int length);
	
}
