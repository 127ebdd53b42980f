/*
 * Hands out one reusable StringBuilder per thread from a lazily created singleton, resetting its
 * length instead of allocating each time. concatStrings sizes the builder from the total input
 * length and returns a new String. getBuilder and getBuilderWithCapacity return the thread's
 * builder itself, so the next call on that thread clears a builder obtained earlier.
 */
package com.quavolix.calendar.util;

public class ThreadLocalStringBuilder {

    /**
     * The JVM initializes the holder on the first getInstance call, creating the single instance
     * once.
     */
    static class InstanceHolder {
        public static final ThreadLocalStringBuilder instance = new ThreadLocalStringBuilder();
    }

    public static ThreadLocalStringBuilder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 每次使用新的 builder 来拼接，不要复用返回的 builder ，因为底层使用同一个 builder ，每次调用 {@link #getBuilder()} 都会重置，而返回的 builder 也是引用同一个。
     */
    private ThreadLocal<StringBuilder> threadLocalBuilder = new ThreadLocal<>();

    public String concatStrings(String... strings) {
        if (strings == null) {
            return null;
        }
        int totalLength = 0;
        for (String string : strings) {
            // Null entries count as 0 here but append as the text "null": ("ab", null) sizes for 2
            // and returns "abnull", with the builder growing as needed.
            totalLength += string == null ? 0 : string.length();
        }
        StringBuilder builder = threadLocalBuilder.get();
        if (builder == null || builder.capacity() < totalLength) {
            builder = new StringBuilder(totalLength);
            threadLocalBuilder.set(builder);
        } else {
            builder.setLength(0);
        }
        for (String string : strings) {
            builder.append(string);
        }
        // toString returns a new String, so the result stays valid after later calls reset the
        // builder.
        return builder.toString();
    }


    public StringBuilder getBuilder() {
        StringBuilder builder = threadLocalBuilder.get();
        if (builder == null) {
            builder = new StringBuilder();
            threadLocalBuilder.set(builder);
        } else {
            builder.setLength(0);
        }

        return builder;
    }

    /**
     * 获取 builder ，如果底层的 builder 容量够，则不重新创建
     *
     * @param capacity
     * @return
     */
    public StringBuilder getBuilderWithCapacity(int capacity) {
        StringBuilder builder = threadLocalBuilder.get();
        // A builder that is too small is replaced for this thread; a caller still holding the old
        // one keeps an object the thread no longer reuses.
        if (builder == null || builder.capacity() < capacity) {
            builder = new StringBuilder(capacity);
            threadLocalBuilder.set(builder);
        } else {
            builder.setLength(0);
        }

        return builder;
    }

}
