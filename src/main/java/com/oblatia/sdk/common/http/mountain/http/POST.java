/*
 * Method annotation kept at runtime for reflection; its single string value becomes empty when not
 * written out.
 */
package com.oblatia.sdk.common.http.mountain.http;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * POST 请求，value 为相对路径
 */
@Documented
@Target(METHOD)
@Retention(RUNTIME)
public @interface POST {
    String value() default "";
}
