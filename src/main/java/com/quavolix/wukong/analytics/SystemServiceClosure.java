/*
 * Holds the context, service name and join point as closure state, so the aspect used in
 * AnalyticsAgent.init can proceed to the real getSystemService lookup.
 */
package com.quavolix.wukong.analytics;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

public class SystemServiceClosure extends org.aspectj.runtime.internal.AroundClosure {
  public SystemServiceClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return AnalyticsAgent.getSystemServiceProxied((Context) state[0], (String) state[1], (JoinPoint) state[2]);
  }
}
