package com.oblatia.framework.ui.common;

/**
 * 无参数、无结果的回调，同 VoidCallback。
 */
public interface SimpleCallback extends VoidCallback {
}
