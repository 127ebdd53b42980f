/*
 * Keeps one lazily created shared dispatcher that holds a list of listeners. Each dispatch call
 * passes the same operation code and payload to every registered listener, in the order they were
 * added.
 */
package com.oblatia.app.common.util;

import java.util.LinkedList;
import java.util.List;

/**
 * 扩展操作分发器
 * 
 */
@Deprecated
public class ExtendOperationDispatcher {

	List<ExtendOperationListener> listeners = new LinkedList<ExtendOperationListener>();
	static ExtendOperationDispatcher instance;
	
	public static ExtendOperationDispatcher getInstance(){
		if (null == instance) {
			instance = new ExtendOperationDispatcher();
		}
		return instance;
	}
	
	/**
	 * 分发扩展操作给接口
	 * @param operation
	 * @param obj
	 */
	public void dispatch(int operation, Object obj){
		//遍历通知
		try {
			if (null == listeners) {
				return;
			}
			// The try block wraps the whole loop, so an exception thrown by one listener is
			// printed and the listeners after it get no call for that dispatch.
			for (int i = 0; i < listeners.size(); i++) {
				ExtendOperationListener listener = listeners.get(i);
				if (null != listener) {
					listener.excuteExtendOperation(operation, obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public void addListener(ExtendOperationListener listener) {
		// Registering the same listener twice is ignored because of the equals-based contains
		// check, so each listener is called at most once per dispatch.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * 移除监听器
	 * @param listener
	 */
	public void removeListener(ExtendOperationListener listener){
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
}
