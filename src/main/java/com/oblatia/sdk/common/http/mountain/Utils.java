/*
 * Static helpers: checkNotNull returns its argument unchanged or throws NullPointerException with
 * the given message, and getCallResponseType takes the first type argument of a parameterized
 * return type.
 */
package com.oblatia.sdk.common.http.mountain;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

final class Utils {

    private Utils() {
    }

    static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Call<X> 中的 X（Kotlin 的 Call<out X> 取上界）
     */
    static Type getCallResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo>");
        }
        // Only the first type argument is read, e.g. Call<List<User>> yields List<User>.
        Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (type instanceof WildcardType) {
            // A wildcard such as ? extends Foo becomes Foo; ? super Foo yields Object, its only
            // upper bound.
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        return type;
    }
}
