/*
 * Supplies the default RequestCaller for methods whose return type has HttpCall as its raw type.
 * The adapter hands the call back unchanged and reports the response type that Checker takes from
 * the return type. Any other return type gets null from get.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.requester.http.RequestCaller;
import com.oblatia.framework.requester.utils.Checker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class DefaultCallerFactory extends RequestCaller.Factory {
    /**
     * Shared stateless instance; each adapter it creates holds only its response type.
     */
    static final RequestCaller.Factory INSTANCE = new DefaultCallerFactory();

    @Override
    public RequestCaller<?> get(Type returnType, Annotation[] annotations, Requester requester) {
        if (RequestCaller.Factory.getRawType(returnType) != HttpCall.class) {
            return null;
        }

        final Type responseType = Checker.getCallResponseType(returnType);
        return new RequestCaller<HttpCall<?>>() {

            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> HttpCall<R> adapt(HttpCall<R> call) {
                return call;
            }
        };
    }
}
