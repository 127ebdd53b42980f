/*
 * AspectJ around-closure that lets advice proceed with a WifiInfo.getBSSID call. run reads the
 * controller, the WifiInfo and the join point from state slots 0 to 2 and returns
 * WifiStatController.getBssid.
 */
package com.oblatia.framework.wifi;

import android.net.wifi.WifiInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BssidClosure extends AroundClosure {

	public BssidClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		WifiStatController ajc$this = (WifiStatController) this.state[0];
		WifiInfo info = (WifiInfo) this.state[1];
		JoinPoint thisJoinPoint = (JoinPoint) this.state[2];
		return WifiStatController.getBssid(ajc$this,info,thisJoinPoint);
	}

}
