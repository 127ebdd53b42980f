/*
 * Checked exception carrying an int status code, set once and read through getCode.
 */
package com.oblatia.app.common.util.exception;

public class HttpStatusErrorException extends Exception {

    private int statusCode;

    public HttpStatusErrorException(int code) {
        statusCode = code;
    }

    public int getCode() {
        return statusCode;
    }
}
