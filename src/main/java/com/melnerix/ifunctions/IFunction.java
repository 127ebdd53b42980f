package com.melnerix.ifunctions;

/**
 * Maps a value to a result.
 */
public interface IFunction<T, R> {
    R apply(T t);
}
