package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 说明：
 * 在account中暴露给应用提供一些能力，这里列举了应用可能需要通过account完成的相关业务。若有新的业务需求可以在此添加新的接口
 *
 */
@ProtocolShadow("SeeyouToAccount")
public interface SeeyouToAccountStub {
    /**
     * 解密
     */
    String decrypt(String byteString);

    /**
     * 请求跳转到身份识别界面
     */
    void toIDentifyActivity(final Context mContext,boolean hasVirtualLogin);

    /**
     * 获取当前身份识别界面IdentifyModelValue的类型
     */
    int getIdentifyModelValue();

    /**
     * 设置IdentifyModelValue的类型
     */
    void setIdentifyModelValue(int spModel);

    /**
     * 跳转到反馈界面
     */
    void toFeedBackWebViewActivity(Context mContext);

    /**
     * 是否显示提示
     */
    boolean isShowToast(HttpResult httpResult);

    /**
     * 反馈记录问题时是否需要上传宝宝记数据库
     */
    boolean needUploadBaobaojiDBWhenFeedbackRecordIssue();

    /**
     * 退回到首页
     */
    void backToMainActivity(Context mContext);

}
