package com.oblatia.framework.ui.utils;

import android.os.Process;

/**
 * Which ABI the app runs with.
 */
public class AbiUtils {

    public static final AbiUtils INSTANCE = new AbiUtils();

    /** "64" when the process runs 64-bit, else "32". */
    public String getAbiBits() {
        return Process.is64Bit() ? "64" : "32";
    }
}
