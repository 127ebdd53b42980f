/*
 * AspectJ around-closure that lets advice proceed with a Context.getSystemService call. run reads
 * the controller, the context, the service name and the join point from state slots 0 to 3 and
 * returns WifiStatController.getSystemService.
 */
package com.oblatia.framework.wifi;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {

	public SystemServiceClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		WifiStatController ajc$this = (WifiStatController) this.state[0];
		Context context = (Context) this.state[1];
		String arg0 = (String) this.state[2];
		JoinPoint thisJoinPoint = (JoinPoint) this.state[3];
		return WifiStatController.getSystemService(ajc$this,context,arg0,thisJoinPoint);
	}

}
