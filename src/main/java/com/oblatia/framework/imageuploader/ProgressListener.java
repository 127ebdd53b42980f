package com.oblatia.framework.imageuploader;

import java.util.List;

/**
 * Told of a batch: its overall percent, then success of all files or the paths that failed.
 */
public interface ProgressListener {
    void onProgress(int percent);

    void onSuccess();

    void onFail(List<String> failedPaths, String code, String message);
}
