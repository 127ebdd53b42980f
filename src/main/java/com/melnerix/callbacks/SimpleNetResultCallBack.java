/*
 * Both result hooks do nothing, and the default constructor delivers on the main thread.
 */
package com.melnerix.callbacks;

import org.jetbrains.annotations.NotNull;

/**
 * <b>描述：</b>对网络调用结果的简单实现<br>
 * <b>功能：</b>只需要实现关注的结果回调结果。<br>
 */
public class SimpleNetResultCallBack<T> extends NetResultCallBack<T> {

    @Override
    public void onSuccess(@NotNull T data) {

    }

    @Override
    public void onFailure(int code, String message) {
    }
}
