package com.oblatia.home.proxy;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * MethodDesc: 提供给Home主工程调用
 */
@ProtocolShadow("MeetyouHome2App")
public interface QuavolixHome2AppStub {
    /**
     * 处理点击广告
     *
     * @param context 上下文
     * @param model   广告数据
     */
    void handleClickAD(Context context, CRModel model);

    /**
     * 进入专题详情
     *
     * @param context 上下文
     * @param topicId 专题id
     */
    void enterTopicDetailActivity(Context context, int topicId);

    /**
     * 显示消息盒子
     *
     * @param show 显示隐藏
     */
    void handleShowWmMessageBox(TorneViaActivity activity, boolean show);

    /**
     * The implementation sits behind the QuavolixHome2App protocol, so tab positions use that
     * side's numbering.
     */
    int getCurrentTabPos();

    int getTodayTips(Context context);
}
