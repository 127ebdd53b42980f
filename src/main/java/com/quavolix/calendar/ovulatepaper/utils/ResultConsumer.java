/*
 * Callback that receives a task's result; AsyncCallUtils calls it on the main thread.
 */
package com.quavolix.calendar.ovulatepaper.utils;

/**
 * 有结果的处理者<br/>
 * 与Consumer的语义有所不同
 */
public interface ResultConsumer<T> {
    void accept(T t);
}
