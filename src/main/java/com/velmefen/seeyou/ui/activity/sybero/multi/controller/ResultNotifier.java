/*
 * Declares static notifySuccess and notifyError entry points that take a RequestCallback with a
 * result, or with an error code and message.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

public final class ResultNotifier<T> {
    public ResultNotifier() {
    }

    public static void notifySuccess(RequestCallback requestCallback, Object result) {
    }

    public static void notifyError(RequestCallback requestCallback, int code, String message) {
    }
}
