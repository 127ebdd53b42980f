/*
 * Bridges the two account-sync UI queries to the AccountSyncStub implementation, which is looked
 * up through ProtocolInterpreter on each call. When that implementation is missing, the queries
 * log the fact and return 0 or null.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class ISyncUiCallback extends BaseImpl implements com.velmefen.seeyou.account.protocol.ISyncUiCallback {
	
	@Override
	public String getValue() {
		return "AccountSyncStub";
	}
	
	@Override
	public int getPeriodDuration(Context context) {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountSyncStub");
	
		if (method != null) {
	
			// The cast to int unboxes the result, so a null from invoke throws
			// NullPointerException, while an absent target returns 0 instead.
			return (int)method.invoke("getPeriodDuration", -810104478,context);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.account.protocol.ISyncUiCallback implements !!!!!!!!!!");
		}
	return 0;
	}
	
	@Override
	public String getYuchanqi() {
	
		BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountSyncStub");
	
		if (method != null) {
	
			return (String)method.invoke("getYuchanqi", 1901632636);
	
		} else {
	 
			Log.e("summer","not found com.velmefen.seeyou.account.protocol.ISyncUiCallback implements !!!!!!!!!!");
		}
	// A null here can mean either a missing target or a real null value.
	return null;
	}
	
}
