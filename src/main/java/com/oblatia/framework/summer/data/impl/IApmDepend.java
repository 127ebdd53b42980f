/*
 * Adapts an APM dependency interface by routing each call to a BaseMethod looked up by key from
 * ProtocolInterpreter, in the same way as the other stubs here. Getters cast the invoked result to
 * their declared types. When the key resolves to nothing, they log an error and fall back to null,
 * 0 or false. postZip passes its file and callback on through invokeNoResult.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.common.apm.push.PushCallback;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.io.File;

public class IApmDepend extends BaseImpl implements com.oblatia.common.apm.interfaces.IApmDepend {
  @Override
  public String getClient(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IApmDepend_Key");
		if(baseMethod!=null){
			return (String) baseMethod.invoke("getClient",338302657);
		}else{
			Log.e("summer", "not found com.oblatia.common.apm.interfaces.IApmDepend implements !!!!!!!!!!");
			return null;
		}
	}  
  @Override
  public int getPlatFormAppId(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IApmDepend_Key");
		if(baseMethod!=null){
			// The int cast unboxes the result, so a null from the implementation throws instead of
			// giving 0.
			return (int) baseMethod.invoke("getPlatFormAppId",1396396691);
		}else{
			Log.e("summer", "not found com.oblatia.common.apm.interfaces.IApmDepend implements !!!!!!!!!!");
			return 0;
		}
	}  
  @Override
  public int getUid(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IApmDepend_Key");
		if(baseMethod!=null){
			return (int) baseMethod.invoke("getUid",-1249348326);
		}else{
			Log.e("summer", "not found com.oblatia.common.apm.interfaces.IApmDepend implements !!!!!!!!!!");
			return 0;
		}
	}  
	@Override
	public String getValue() {
		// Last segment of the lookup key used by every forwarding method in this class.
		return "IApmDepend_Key";
	}
  @Override
  public boolean isProduct(){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IApmDepend_Key");
		if(baseMethod!=null){
			return (boolean) baseMethod.invoke("isProduct",-889252763);
		}else{
			Log.e("summer", "not found com.oblatia.common.apm.interfaces.IApmDepend implements !!!!!!!!!!");
			return false;
		}
	}  
  @Override
  public void postZip(File file,PushCallback pushCallback){
		BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IApmDepend_Key");
		if(baseMethod!=null){
			// If the lookup fails, pushCallback is never handed on, so the caller gets only the
			// log line and no callback through this class.
			baseMethod.invokeNoResult("postZip",292875313,file,pushCallback);
		}else{
			Log.e("summer", "not found com.oblatia.common.apm.interfaces.IApmDepend implements !!!!!!!!!!");
		}
	} 
}
