/*
 * Wraps a Fresco MemoryTrimmable and forwards each trim call to it unchanged.
 */
package com.oblatia.sdk.common.image;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

public class TrimmableWrapper implements MemoryTrimmable {
    MemoryTrimmable mDelege;

    public TrimmableWrapper(MemoryTrimmable memoryTrimmable) {
        mDelege = memoryTrimmable;
    }

    public boolean wraps(MemoryTrimmable memoryTrimmable) {
        // Compares by reference, so only the exact wrapped object matches.
        return mDelege == memoryTrimmable;
    }

    @Override
    public void trim(MemoryTrimType trimType) {
        mDelege.trim(trimType);
    }
}
