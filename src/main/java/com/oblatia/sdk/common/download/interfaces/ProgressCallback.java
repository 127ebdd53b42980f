/*
 * Single-method callback that receives an integer progress value.
 */
package com.oblatia.sdk.common.download.interfaces;

public interface ProgressCallback {
    void onProgressUpdate(int progress);
}
