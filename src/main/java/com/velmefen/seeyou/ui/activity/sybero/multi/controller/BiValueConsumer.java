/*
 * Callback taking two values, of types T and E.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

public interface BiValueConsumer<T, E> {
    void accept(T t, E e);
}
