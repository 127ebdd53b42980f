package com.oblatia.framework.ui.common;

/**
 * RN 页面登记的 H5 事件回调：事件类型与 JSON 内容。
 */
public interface RNCallback {
    void onCallback(String type, Object json);
}
