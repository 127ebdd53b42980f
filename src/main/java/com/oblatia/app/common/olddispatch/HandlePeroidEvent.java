/*
 * Contract for the old dispatch layer. It covers returning to the main activity, activity stop,
 * restart and resume hooks, and storing bound account names. It also covers jumps to the message,
 * login, skin, community, topic, expression, sale, help, feedback and web screens, and community
 * banner click handling. Every method takes an Android Context or Activity first, so callers
 * supply the screen that starts the navigation.
 */
package com.oblatia.app.common.olddispatch;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.ProgressListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * The ProtocolShadow annotation from the framework registers this interface under the name
 * handleDispatch.
 */
@ProtocolShadow(value = "handleDispatch")
public interface HandlePeroidEvent {

    void backToMainActivity(Context context);

    void hideWMMsg(Activity activity);

    void activityOnStop(Activity activity);

    void activityOnRestart(Activity activity);

    void activityOnResume(Activity activity, boolean ptsh);

    void setBindingSinaUserName(Context context, String userName);

    void setBindingQQUserName(Context context, String userName);

    void jumpToMessage(Context context);

    void jumpToLogin(Context context, boolean isLogin);

    void jumpToNewSkinFragmentActivity(Context context, int index);

    void jumpToSkinDetailActivity(Context context, boolean isControlTimeLine, int model, int skinId, int index);

    void jumpCommunityRank(Context context, String title);

    void jumpCommunityBlock(Context context, int index);

    void jumpTopicDetailActivity(Context context, String title, int topicId);

    void jumpSpecialTopicActivity(Context context, int index, int topicId);

    void jumpToExpressionDetailActivity(Context context, int themeid);

    void jumpToExpressionActivity(Context context);

    void jumpToUseUcoinActivity(Context context);

    void jumpTodaySaleActivityNoTab(Context context, int tab, String prams);


    void jumpTodaySaleActivityNoTabHasBtn(Context context);

    void jumpCommunityHelp(Context context, int id);

    void jumpToFeedBackActivity(Context context);

    /**
     * The caller supplies the URL, title, transparency choice and a ProgressListener.
     */
    void jumpToWebview(final Context mContext, String url, String mDataTitle, boolean isTransparent, ProgressListener progressListener);

    void handleBannerItemClick(Context mContext, final CommunityBannerModel mBeanModel, String moduleName);
}
