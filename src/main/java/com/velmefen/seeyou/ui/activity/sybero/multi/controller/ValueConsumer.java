/*
 * Callback taking one value of type T.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

public interface ValueConsumer<T> {
    void accept(T t);
}
