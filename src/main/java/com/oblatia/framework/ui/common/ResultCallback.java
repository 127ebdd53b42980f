package com.oblatia.framework.ui.common;

/**
 * 单个结果的回调，同 callback.ResultCallback。
 */
public interface ResultCallback extends callback.ResultCallback {
}
