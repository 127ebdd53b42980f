package com.oblatia.sdk.common.http.exception;

/**
 * http 请求异常
 */
public class HttpException extends Exception {
}
