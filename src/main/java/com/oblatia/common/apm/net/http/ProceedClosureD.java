/*
 * AspectJ around-closure whose run ignores its arguments. It forwards its stored state to
 * HttpSender.interceptCall: an OkHttpClient at index 0, a Request at 1 and a JoinPoint at 2.
 */
package com.oblatia.common.apm.net.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProceedClosureD extends AroundClosure {
    public ProceedClosureD(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return HttpSender.interceptCall((OkHttpClient) state[0],(Request) state[1],(JoinPoint) state[2]);
    }
}
