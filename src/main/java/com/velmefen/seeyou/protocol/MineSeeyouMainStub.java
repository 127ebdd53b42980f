/*
 * Declares what other modules may ask of the main module: bottom-bar heights, feature and premium
 * flags, static notification control, navigation to the home, contact and feedback pages, draft
 * counts, baby date and avatar helpers, and a thumb-up action. All of it sits under the protocol
 * name in its @ProtocolShadow value.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Date;
import java.util.HashMap;

import kotlin.Pair;

import common.callback.Callback2;

@ProtocolShadow(value="SeeyouMain")
public interface MineSeeyouMainStub {

    void jumpToHomePage(boolean isRefresh);

    int getSeeyouBottomCacheHeight();

    int getSeeyouBottomHeight(Context context);

    boolean canUseBaobaoji();

    boolean isMkiiCommunityStyleOpen();

    void jumpToContactWay();

    int getSeeyouBottomClickPosition();

    boolean isShowSave();

    void widgetBiEvent(View view, int type);

    String getWidgetUrl();

    void checkHistoryMode();

    boolean getStaticNotifyStatus();

    void setStaticNotifyStatus(boolean status);

    void startStaticNotify();

    void cleanStaticNotify();

    boolean getStaticNotifyABTestStatus();

    void requestPermissionForNotification(Activity activity);

    void toFeedBackWebViewActivity(Context context);

    boolean isCanShowMeTabPremium();

    boolean isCanTrial();

    /**
     * Delivers its answer through the callback as a Boolean and Integer pair instead of returning
     * it.
     */
    void getMeTabStatus(Callback2<Pair<Boolean, Integer>> callback);

    boolean isCanShowReportExport();

    boolean isMiniVideoOpen();

    int loadDraftCount();

    String getBabyDateStr(Date date, Date birthday);

    int getBabyDefaultAvatar(int type);

    void thumbUp(int actionType, HashMap params);
}
