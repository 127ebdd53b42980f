package com.quavolix.crsdk.net.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a request model as a request parameter: serverName is the name it is sent
 * under, busName the key it is read from in the caller's bundle (serverName when empty).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReqFieldParam {
    String serverName() default "";

    String busName() default "";
}
