/*
 * Callback interface whose one method accepts any number of untyped arguments.
 */
package com.oblatia.framework.common;

/**
 * 表示任意数量的参数的回调
 */
@Deprecated
public interface VarargsCallback {

	public void call(Object... args);
}
