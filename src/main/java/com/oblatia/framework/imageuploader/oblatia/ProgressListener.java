package com.oblatia.framework.imageuploader.oblatia;

/**
 * Told of a chunked upload's progress, from 0 to 1.
 */
public interface ProgressListener {
    void onProgress(float progress);
}
