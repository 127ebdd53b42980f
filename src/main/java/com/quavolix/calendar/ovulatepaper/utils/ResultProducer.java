/*
 * Task that computes a value; AsyncCallUtils calls it on a TaskManager worker and hands the return
 * value to the consumer.
 */
package com.quavolix.calendar.ovulatepaper.utils;

/**
 * 有结果的任务生产与执行提供者<br/>
 * 与Function的语义有所不同
 */
public interface ResultProducer<T> {
    T call();
}
