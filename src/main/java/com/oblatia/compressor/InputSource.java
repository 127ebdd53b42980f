/*
 * Contract for a reopenable image source that has a path and can be closed.
 */
package com.oblatia.compressor;

import java.io.IOException;
import java.io.InputStream;

public interface InputSource {

    InputStream open() throws IOException;
    String getPath();
    void close();
}
