/*
 * Exposes configuration lookups under the protocol key ConfigProtocolKey. Each call is passed
 * unchanged to the shared ConfigHelper instance: one returns a switch's on/off status and the
 * other returns its JSON value.
 */
package com.oblatia.framework.ui.configlist;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;

import org.json.JSONObject;

/**
 * 对外提供获取配置信息的方法
 */
@Protocol("ConfigProtocolKey")
public class ConfigProtocol {

    /**
     * 获取指定开关是否打开
     */
    public boolean getStatus(Context context, String name){
        return ConfigHelper.INSTANCE.getStatus(context, name);
    }

    /**
     * 获取指定开关的value
     */
    public JSONObject getValue(Context context, String name){
        return ConfigHelper.INSTANCE.getConfig(context, name);
    }
}
