/*
 * Exposes host-app operations to a news module under the protocol name "NewsModuleOperateStub".
 * These cover follow and unfollow, login and phone-binding checks, navigation to login, nickname,
 * search, personal and share screens, news event broadcasts, ad click routing, and reads of
 * preferences and calendar data. The class holds no fields, and each method delegates straight to
 * a singleton controller, a preference store, an activity launcher or the default EventBus, so any
 * shared state lives there. The methods do not depend on one another and can be called in any
 * order.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.follow.MyFollowController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchActivity;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.AccountController;
import com.velmefen.seeyou.ui.activity.my.controller.PhoneBindController;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;
import app.event3.SlotState;

import callback.ResultCallback;

import newsevent.CollectNewsEvent;
import newsevent.DeleteNewsReviewEvent;
import newsevent.PostNewsReviewEvent;

import org.greenrobot.eventbus.EventBus;

@Protocol("NewsModuleOperateStub")
public class NewsModuleOperateStub {

    /**
     * 关注
     */
    public void addFriendFollow(Activity activity, long userId, CallBackListener callBackListener) {
        // Delegates to the shared follow controller; the outcome comes back through
        // callBackListener rather than a return value.
        MyFollowController.getInstance().addFriendFollow(activity, userId, callBackListener);
    }

    /**
     * 取消关注
     */
    public void deleteFollowId(Activity activity, long userId, CallBackListener callBackListener) {
        MyFollowController.getInstance().deleteFollowById(activity, userId, callBackListener);
    }

    public void removeBlackListAndFollow(Activity activity, long userId, CallBackListener callBackListener) {
        // Calls only setBlackList on the follow controller, passing the listener through so the
        // caller learns the result asynchronously.
        MyFollowController.getInstance().setBlackList(activity, userId, callBackListener);
    }

    //获取用户ID
    public long getUserId() {
        // Returns getLatestTimestamp from the user controller, read with the app-wide context so
        // callers need no context of their own.
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    public boolean isLogin(){
        return UserController.getInstance().isLoggedIn(SeeyouApplication.getContext());
    }

    public void jump2LoginActivity(Context context, boolean isNewUser) {
        // The same flag goes into the constructor and is then written to isEnterMainNewUser, so
        // that field holds isNewUser whatever the constructor does with it; the third argument to
        // enterActivity is null.
        LoginConfig config = new LoginConfig(isNewUser);
        config.isEnterMainNewUser = isNewUser;
        LoginActivity.enterActivity(context, config, null);
    }

    public void jump2NickNameActivity(Context context) {
        UiDateHelper.startActivityNewTask(context, NicknameActivity.class);
    }

    public void jump2MyhSearchActivity(Context context) {
        UiDateHelper.startActivityNewTask(context, MyhSearchActivity.class);
    }

    public void handleHideHomeRedPointEvent() {
        // Posts a SlotState built from zero and false values on the default EventBus; only
        // subscribers registered for SlotState on that bus receive it.
        EventBus.getDefault().post(new SlotState(0, false, 0, 0));
    }

    public boolean isNeedGotoBindPhone(Activity activity) {
        // The result reports whether binding is needed even when activity is null, in which case
        // no screen opens, so true does not mean the binding screen was shown.
        boolean showBinding = isNeedBindPhone(activity);
        if (activity != null && showBinding) {
            BindUiConfig uiConfig = new BindUiConfig();
            // from = 2 with isDoubleValidate set is the configuration this path hands to
            // BindingPhoneActivity; jump2BindPhoneActivity reaches binding through
            // AccountController instead.
            uiConfig.from = 2;
            uiConfig.isDoubleValidate = true;
            BindingPhoneActivity.enterActivity(activity, uiConfig);
        }
        return showBinding;
    }
    public boolean isNeedBindPhone(Activity activity)
    {
        return PhoneBindController.getInstance().needPhoneBinding(activity);
    }

    public void jump2BindPhoneActivity(Context context) {
         // jump2BindPhoneActivity and isStolenGoto make the same gotoBindPhone call with the two
         // boolean flags swapped: (true, false) here and (false, true) below.
         AccountController.getInstance().gotoBindPhone(context, true, false);
    }

    public void isStolenGoto(Context context) {
        AccountController.getInstance().gotoBindPhone(context, false, true);
    }

    public void shareNovelToMyTalk(int id, int mtype, String title,String content, String image, String url, int shareType, int bookId, String publisher) {
        // Copies the arguments into a fresh ToolsTipModel and opens the share screen with the
        // application context; shareType passes through unchanged.
        ToolsTipModel tips = new ToolsTipModel();
        tips.title = title;
        tips.summary = content;
        tips.image = image;
        tips.url = url;
        tips.id = id;
        tips.news_type = mtype;
        tips.bookId = bookId;
        tips.publisher = content;
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), tips, shareType);
    }

    public void jump2ShareMyTalkActivity(int id, int mtype, String title,String content, String image, String url, int shareType) {
        // Same mapping as the longer overloads but without bookId, bi_uri or introduction, so
        // those fields keep the model's defaults.
        ToolsTipModel tips = new ToolsTipModel();
        tips.title = title;
        tips.summary = content;
        tips.image = image;
        tips.url = url;
        tips.id = id;
        tips.news_type = mtype;
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), tips, shareType);
    }

    public void jump2ShareMyTalkActivity(int id, int mtype, String title,String content, String image, String url, int shareType, String bi_uri, String publisher) {
        ToolsTipModel tips = new ToolsTipModel();
        tips.title = title;
        tips.summary = content;
        tips.image = image;
        tips.url = url;
        tips.id = id;
        tips.news_type = mtype;
        // bi_uri, and publisher stored as introduction, are the only additions over the shorter
        // overload.
        tips.bi_uri = bi_uri;
        tips.introduction = publisher;

        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), tips, shareType);
    }

    public void jump2ShareMyTalkActivity(Context context,ToolsTipModel tips,int shareType) {
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), tips,shareType);
    }

    public void jump2ShareMyTalkActivityWithTopic(final int topicId, int mtype, String nickName, String title,String content, String shareUrl, int shareType) {
        // Builds a TopicModel in which topicId and mtype become strings for id and forum_id, and
        // nickName becomes the publisher's screen_name.
        TopicModel topic = new TopicModel();
        topic.id = String.valueOf(topicId);
        topic.title = title;
        topic.forum_id = String.valueOf(mtype);
        // When the model's image list is empty, shareUrl becomes its one image; shareUrl is also
        // passed separately to enterActivity.
        if(null == topic.images || topic.images.isEmpty()){
            topic.images.add(shareUrl);
        }
        topic.content = content;
        topic.publisher = new TopicUserModel();
        topic.publisher.screen_name = nickName;
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), topic, shareUrl, shareType);
    }

    public void jump2PersonalActivity(Context context,long user_id) {
        // Mode 0 with no listener opens the plain personal page; jumpMyFollowActivity uses mode 5
        // with a listener.
        PersonalActivity.toPersonalIntent(context, user_id, 0, null);
    }

    public void jumpMyFollowActivity(Context context, long otherUserId,final FollowListener listener) {
        // The wrapper forwards the follow status only when listener is non-null, so callers may
        // pass null.
        PersonalActivity.toPersonalIntent(context, otherUserId, 5, new FollowListener() {
            @Override
            public void OnFollow(int status) {
                if (listener != null) {
                    listener.OnFollow(status);
                }
            }
        });
    }

    public void handleHomePagePullRefresh(String s) {
    }

    public void sendShowWebVideoNextGuideEvent() {

        // The fully qualified DataSaverPrefs here is the news-home one, not the imported seeyou
        // DataSaverPrefs used elsewhere in this class; the flag is written on the first call, and
        // once it is true later calls return without writing.
        if(com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(AppContextHolder.getContext()).isShowedNextVideo()){
            return;
        }else{
            com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(AppContextHolder.getContext()).setShowedNextVideo(true);
        }

    }
    public void newsAdBundleConfig(Bundle exatr) {
    }

    public void handleClickAD(Context context, CRModel resultModel) {
        // Any exception, including one from a null resultModel or context, is caught and printed,
        // so a failed ad click opens nothing and does not reach the caller.
        try {
            int type = resultModel.type;
            // attr_id is parsed here for attr_id and again below for forum_id, topic_id, user_id,
            // skin_id and id, so every id-like field of the jump model gets the same number.
            int id = StringUtils.toInt(resultModel.attr_id);
            String text = resultModel.attr_text;

            GlobalJumpModel jumpModel = new GlobalJumpModel();
            jumpModel.type = type;
            jumpModel.forum_id = StringUtils.toInt(resultModel.attr_id);
            jumpModel.topic_id = StringUtils.toInt(resultModel.attr_id);
            jumpModel.bInAddCircle = false;
            jumpModel.user_id = StringUtils.toInt(resultModel.attr_id);
            jumpModel.skin_id = StringUtils.toInt(resultModel.attr_id);
            jumpModel.id = StringUtils.toInt(resultModel.attr_id);
            jumpModel.attr_text = text;
            jumpModel.attr_id = id;
            jumpModel.bFromNotify = false;
            jumpModel.bInAddCircle = false;
            jumpModel.bSendCountToServer = resultModel.bSendToServer;
            jumpModel.send_count_to_server_id = resultModel.id; //广告的唯一标示
            jumpModel.source = "Splash";
            // url reuses attr_text, so the same text serves as both the attribute text and the
            // jump address.
            jumpModel.url = text;
            jumpModel.share_title = resultModel.getShare_title();
            jumpModel.share_content = resultModel.getShare_content();
            jumpModel.share_url = resultModel.getShare_url();
            jumpModel.share_picture = resultModel.getShare_picture();
            // Called only after every attr and share field has been assigned, and before the
            // page-load and scheme fields are set.
            jumpModel.handleFixAttrIdAndAttrText();
            jumpModel.pageLoad = new PageLoadStatistics();
            jumpModel.pageLoad.position = resultModel.position;
            // ordinal is copied only when present, so a null leaves the PageLoadStatistics default
            // in place.
            if (resultModel.ordinal != null) {
                jumpModel.pageLoad.ordinal = resultModel.ordinal;
            }
            jumpModel.pageLoad.planid = resultModel.planid;
            jumpModel.pageLoad.extraparam = resultModel.extraparam;
            jumpModel.is_cool = resultModel.is_cool;
            jumpModel.uri = resultModel.scheme_uri;
            // The intent is built from the application context but started with the caller's
            // context through startIntentSafely.
            Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context.getApplicationContext(), jumpModel, null);

            GlobalJumpManager.getInstance().startIntentSafely(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void newsListOnItemClick() {

    }
    public boolean isThumbMode()
    {
        // Reads the seeyou DataSaverPrefs with the app-wide context, as getHomeCityName below
        // does, not the news-home store used in sendShowWebVideoNextGuideEvent.
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isThumbMode();
    }

    public String getHomeCityName() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getHomeCityName();
    }

    public Calendar getPeriodPredictionStart()
    {
        // Asks the current period manager for its next period date;
        // getVirtualFirstCalculatePeriodStart asks the same manager for getNextDateForPregnancy
        // instead.
        Calendar start =CalendarController2.getInstance().getCurrentPeriodManager().getNextPeriodDate();
        return start;
    }
    public Calendar getVirtualFirstCalculatePeriodStart()
    {
        Calendar start =CalendarController2.getInstance().getCurrentPeriodManager().getNextDateForPregnancy();
        return start;
    }

    public void getMsgCount(final ResultCallback callback) {
    }
    /**
     * 删除评论和删除刷新列表
     */
    public void sendDeleteNewsReviewEvent(boolean isDelete, int newId, int reviewId, int linkId, long taskId) {
        Logger2.debugLegacy("=====sendDeleteNewsReviewEvent reviewId="
                + newId);
        // Posted on the default EventBus, so only subscribers for DeleteNewsReviewEvent receive
        // it, and nothing is returned to the caller.
        DeleteNewsReviewEvent event = new DeleteNewsReviewEvent(isDelete, newId,
                reviewId, linkId, taskId);
        EventBus.getDefault().post(event);
    }

    /**
     * 回复评论
     */
    public void sendPostNewsReviewEvent(boolean isComment, int newId, int reviewId, int linkId) {
        Logger2.debugLegacy("=====sendDeleteNewsReviewEvent reviewId="
                + reviewId);
        // Same pattern as sendDeleteNewsReviewEvent: build the event from the arguments and post
        // it on the default EventBus.
        PostNewsReviewEvent event = new PostNewsReviewEvent(isComment, newId, reviewId, linkId);
        EventBus.getDefault().post(event);
    }

    /**
     * 收藏或取消收藏
     */
    public void sendCollectEvent(boolean isCollect, boolean bCopyCollect,
                                 int newId) {
        Logger2.debugLegacy("=====sendCollectEvent newsId=" + newId);
        // bCopyCollect travels into the event unchanged alongside isCollect and newId; subscribers
        // decide what it means.
        CollectNewsEvent event = new CollectNewsEvent(isCollect, bCopyCollect,
                newId);
        EventBus.getDefault().post(event);
    }

    public String getSkinPackageName(Context context) {
        // Unlike the other preference reads in this class, this one uses the caller's context
        // rather than the app-wide one.
        return DataSaverPrefs.getInstance(context).getSkinPackageName();
    }
    public int getIdentifyModelValue() {
        return 0;
    }

    public String getBabyoutDateString() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyBirthdayDash();
    }

    public int getCurrentAge() {
        return AgeCalculator.getInstance().getUserAgeYears();
    }

    public int getPeriodCicle() {
        // Passes the app-wide context and a null second argument straight to getPeriodCycle.
        return ApplicationController.getInstance().getPeriodCycle(AppContextHolder.getContext(), null);
    }

}
