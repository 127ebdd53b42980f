package com.oblatia.framework.ui.configcenter;

/**
 * 配置读取的回调，同 ResultCallback。
 */
public interface ConfigCenterCallback extends ResultCallback {
}
