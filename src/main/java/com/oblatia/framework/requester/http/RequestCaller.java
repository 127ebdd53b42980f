package com.oblatia.framework.requester.http;

import com.oblatia.framework.requester.Requester;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Turns an API method's call into the type that the method returns.
 */
public interface RequestCaller<T> {
    Type responseType();

    <R> T adapt(HttpCall<R> call);

    /**
     * Gives the caller for a method's return type, or null when it does not handle that type.
     */
    abstract class Factory {
        public abstract RequestCaller<?> get(Type returnType, Annotation[] annotations, Requester requester);

        protected static Class<?> getRawType(Type type) {
            if (type instanceof Class) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return getRawType(((ParameterizedType) type).getRawType());
            }
            if (type instanceof GenericArrayType) {
                return java.lang.reflect.Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
            }
            if (type instanceof WildcardType) {
                return getRawType(((WildcardType) type).getUpperBounds()[0]);
            }
            if (type instanceof TypeVariable) {
                return Object.class;
            }
            throw new IllegalArgumentException("unknown type: " + type);
        }
    }
}
