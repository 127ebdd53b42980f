package com.oblatia.framework.requester.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Checks on API method types.
 */
public class Checker {

    /**
     * The answer type of HttpCall&lt;X&gt;: X (the upper bound of a wildcard).
     */
    public static Type getCallResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("HttpCall return type must be parameterized as HttpCall<Foo>");
        }
        Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return type instanceof WildcardType ? ((WildcardType) type).getUpperBounds()[0] : type;
    }
}
