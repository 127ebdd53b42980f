/*
 * Answers message-related queries by forwarding them to an implementation found by name through
 * the shared ProtocolInterpreter. Each query resolves the BaseMethod registered under the method
 * package plus the key that getValue returns, invokes it by method name, and casts the result.
 * When nothing is registered, it logs an error and returns false or null.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class IAppMessageStub extends BaseImpl implements com.oblatia.message.summer.IAppMessageStub {
	@Override
	public String getValue() {
		return "IAppToMessageFunction";
	}
	/**
	 * The result must be a non-null Boolean, because the cast unboxes it.
	 */
	@Override
	public boolean isShowPersionPage(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppToMessageFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("isShowPersionPage", 1542587706);
			return (Boolean) object;
		}
		Log.e("summer", "not found com.oblatia.message.summer.IAppMessageStub implements !!!!!!!!!!");
		return false;
	}
	@Override
	public String getCLang(){
		BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IAppToMessageFunction");
		if(implMethod != null){
			Object object = implMethod.invoke("getCLang", 1949614907);
			return (String) object;
		}
		Log.e("summer", "not found com.oblatia.message.summer.IAppMessageStub implements !!!!!!!!!!");
		return null;
	}
}
