/*
 * Maps one path string to another through a single convert call.
 */
package com.oblatia.compressor;

public interface PathConverter {
    String convert(String path);
}
