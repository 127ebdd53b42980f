/*
 * Static entry points for message-click, push-click and exposure analytics. Each one first reports
 * to GaHelper's knowledge handler, with type 2 for clicks and 1 for exposure, and then calls the
 * MessageGaFunctionStub implementation that ProtocolInterpreter creates.
 */
package com.oblatia.message.util;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.summer.MessageGaFunctionStub;

/**
 * 消息 GA 统计 , 点击helper
 *
 */
public class MessageGaClickHelper {

    /**
     * 点击带有 jumpUrl 的事件
     */
    public static void onJumpGaClick(String sn, String url, boolean msgWithType) {
        GaHelper.getInstance().handleKnowledgeGa(url, 2);
        ProtocolInterpreter.getDefault().create(MessageGaFunctionStub.class).onGaJumpClick(sn,url,msgWithType);
    }

    /**
     * 推送点击事件
     */
    public static void onPushGaClick(String sn, String url) {
        GaHelper.getInstance().handleKnowledgeGa(url, 2);
        ProtocolInterpreter.getDefault().create(MessageGaFunctionStub.class).onGaPushClick(sn,url);
    }

    /**
     * 调用 GA
     */
    public static void sendQuestionGa(int topicId, int floor) {

        // Passes 1 as GaHelper's topicId and this topicId as its answerId, so it is sent as
        // question_id. floor stays zero-based here because GaHelper adds 1.
        GaHelper.getInstance().sendQuestionFloorGa(1, topicId, floor);
    }

    /**
     * 曝光事件
     */
    public static void onVisibilityGa(String url) {
        GaHelper.getInstance().handleKnowledgeGa(url, 1);
        ProtocolInterpreter.getDefault().create(MessageGaFunctionStub.class).onGaVisibility(url);
    }
}
