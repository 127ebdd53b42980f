/*
 * Holds at most one open stream per source: open() closes the previous stream and then takes a new
 * one from the subclass's createStream, while close() ignores IOException and still clears the
 * field, so a second close() does nothing.
 */
package com.oblatia.compressor;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractStreamSource implements InputSource {
    private InputStream stream;

    @Override
    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            } finally {
                stream = null;
            }
        }
    }

    @Override
    public InputStream open() throws IOException {
        close();
        stream = createStream();
        return stream;
    }

    public abstract InputStream createStream() throws IOException;
}
