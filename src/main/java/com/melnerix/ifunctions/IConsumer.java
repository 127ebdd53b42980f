package com.melnerix.ifunctions;

/**
 * Takes a value and gives nothing back.
 */
public interface IConsumer<T> {
    void accept(T t);
}
