/*
 * Callbacks for a compression run: start, the resulting file, or the failure.
 */
package com.oblatia.compressor;

import java.io.File;

public interface CompressListener {
    void onStart();
    void onSuccess(File newImg);
    void onError(Throwable e);
}
