/*
 * Plain mutable flags read by QaTestController; both default to false.
 */
package com.oblatia.framework.test;

public class QaTestState {
	/**
	 * 是否使用测试平台
	 */
	public boolean enabled = false;
	
	/**
	 * 仅用于页面统计
	 */
	public boolean pageOnly = false;
	
}
