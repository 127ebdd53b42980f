/*
 * Signals that response content could not be parsed, carrying either a message or the underlying
 * cause.
 */
package com.oblatia.sdk.common.http.exception;

/**
 * 响应内容解析失败
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
