package com.oblatia.message.summer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Map;

import callback.ResultCallback;

/**
 * What the message module asks of the host app. The host implements it under the
 * "IAppMessageFunction" protocol name.
 */
@ProtocolShadow(value = "IAppMessageFunction")
public interface IAppMessage {
    void addFollowCallback(ResultCallback resultCallback);

    void beginBiPosition(boolean begin);

    void cleanShowActivity();

    void doubtfulValiRedirect(Context context, boolean firstFlag, boolean secondFlag);

    String getCommunityName();

    String getFuliButton();

    String getIdentifyString();

    Intent getNotifyIntent(Context context, String str, String str2, String str3, String str4, int i);

    int getPublishShuoshuoLimitImageCount();

    Intent getWelcomeActivityIntent();

    void gotoModeSetting(Context context);

    void handleADJump(Context context, CRModel crModel);

    void handleBackToMainActivity(Context context);

    void handleCheckNewVersion(Activity activity);

    void handleCheckNewVersionExplainHotRed(Activity activity);

    boolean handleMessageItemClick(Context context, String str, String str2, String str3, String str4);

    boolean hasNewVersion(Context context);

    boolean isDownloadIng();

    boolean isQuavolixNotifyOpen(Context context);

    boolean isNeedGotoBindPhoneByMsg();

    boolean isNotificationChatShow(Context context);

    boolean isParseChatShuoshuoUrl();

    boolean isPushOpen(Context context, int i);

    boolean isShowMyFollowTopicInMessage();

    boolean removeFollowCallback(ResultCallback resultCallback);

    void sendMsgNumToRN(String str, Map<String, Object> map);
}
