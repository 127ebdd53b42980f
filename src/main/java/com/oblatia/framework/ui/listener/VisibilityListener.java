/*
 * Implementers receive one boolean per change and return nothing.
 */
package com.oblatia.framework.ui.listener;

/**
 * 显示或隐藏回调
 */
public interface VisibilityListener {

    public void onVisibilityChanged(boolean isShow);

}
