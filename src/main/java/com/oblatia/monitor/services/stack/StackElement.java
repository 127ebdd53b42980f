/*
 * Public fields with no checks; all start null or zero.
 */
package com.oblatia.monitor.services.stack;

/**
 * 堆栈中的一行：方法名、与上一次采样的间隔(毫秒)和详细内容
 */
public class StackElement {
    public String methodName;
    public long interval;
    public String details;
}
