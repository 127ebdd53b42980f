package com.oblatia.sdk.core;

/**
 * Finds the code that called the logger.
 */
public class StackUtils {

    /** The first frame outside Thread, StackUtils and Logger2. */
    public static StackTraceElement getCallerElement() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : trace) {
            String name = element.getClassName();
            if (!name.equals(Thread.class.getName()) && !name.equals(StackUtils.class.getName())
                    && !name.startsWith(Logger2.class.getName())) {
                return element;
            }
        }
        return trace[trace.length - 1];
    }
}
