/*
 * Carries one unzip run's outcome: the caller's source tag, whether extraction finished, and the
 * target directory.
 */
package com.oblatia.framework.ui.zip;

import java.io.File;

/**
 * ZipManager.unZip 解压结束时发出；out 是解压到的目录。
 */
public class ZipEvent {
    public final String source;
    public final boolean success;
    public final File out;

    public ZipEvent(String source, boolean success, File out) {
        this.source = source;
        this.success = success;
        this.out = out;
    }
}
