/*
 * Closure that unpacks the state array built in execute, in its fixed order: helper, url, boxed
 * method, protocol, params, join point. It calls executeRequest with them and ignores the args
 * passed to run, so both sides must keep the same order.
 */
package com.oblatia.sdk.common.http;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HttpHelperExecuteClosure extends AroundClosure {
  public HttpHelperExecuteClosure(Object[] state) { super(state); }

  @Override
  public Object run(Object[] args) throws Throwable {
    Object[] state = ((Object[]) (this.state));
    HttpHelper httpHelper = ((HttpHelper) (state[0]));
    String url = ((String) (state[1]));
    int method = Conversions.intValue(state[2]);
    HttpBizProtocol protocol = ((HttpBizProtocol) (state[3]));
    RequestParams params = ((RequestParams) (state[4]));
    JoinPoint joinPoint = ((JoinPoint) (state[5]));

      return HttpHelper.executeRequest(httpHelper, url, method, protocol, params, joinPoint);
  }
}
