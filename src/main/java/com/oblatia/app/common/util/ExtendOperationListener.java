package com.oblatia.app.common.util;

/**
 * 扩展操作监听器
 *
 */
@Deprecated
public interface ExtendOperationListener {

	
	/**
	 * 执行扩展操作,由分发方指定执行
	 * @param operation 执行的操作类型
	 * @param obj 传递的参数
	 */
	public void excuteExtendOperation(int operation, Object obj);
}
