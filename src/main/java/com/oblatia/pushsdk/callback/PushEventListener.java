package com.oblatia.pushsdk.callback;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * 推送服务回调事件
 */
public interface PushEventListener {

    /**
     * 消息回调
     *
     * @param model 消息实体
     */
    void onMessage(PushMsgModel model, int pushClientType);

    /**
     * 设置别名成功
     */
    void onAliasSuccess(String alias, int pushClientType);

    /**
     * 设置别名失败
     */
    void onAliasFail(String alias, int pushClientType);

    /**
     * 注册失败
     */
    void onRegFail(String message, int pushClientType);

    /**
     * 注册成功
     */
    void onRegSuccess(String regId, int pushClientType);


}
