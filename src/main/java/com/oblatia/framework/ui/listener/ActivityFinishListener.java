/*
 * Callback interface with a single no-argument method and no return value.
 */
package com.oblatia.framework.ui.listener;

/**
 * 结束时调用
 */
public interface ActivityFinishListener {
    public void onActivityFinish();
}
