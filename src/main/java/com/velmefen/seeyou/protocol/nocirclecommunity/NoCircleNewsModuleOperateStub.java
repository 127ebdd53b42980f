/*
 * Gives the news module one place to reach the host app's account, navigation, sharing, period
 * data and event-posting services under a protocol name. Most methods delegate to a singleton or
 * start an Activity. The share entry points build a ToolsTipModel or TopicModel and open
 * ShareMyTalkActivity with the application context. The send and handle methods post event objects
 * on the default EventBus, so their effect depends on whichever subscribers are registered when
 * they run. The class keeps no state of its own.
 */
package com.velmefen.seeyou.protocol.nocirclecommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.AppContextHolder;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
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
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import homeevent.HomePullRefreshEvent;

import callback.ResultCallback;

import newsevent.CollectNewsEvent;
import newsevent.DeleteNewsReviewEvent;
import newsevent.PostNewsReviewEvent;

import org.greenrobot.eventbus.EventBus;

import app.event3.SlotState;

/**
 * 新闻模块中，需要的增删改的接口
 */
@Protocol("NoCircleNewsModuleOperateStub")
public class NoCircleNewsModuleOperateStub {

    /**
     * 获取登录者UserId
     * @return 获取用户ID
     */
    public long getUserId() {
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    /**
     * 处理广告跳
     */
    public void handleClickAD(Context context, CRModel model) {
        // Builds a GlobalJumpModel from the ad and opens it. Any Exception, for example from a
        // null model, is printed and swallowed, so a failing ad click does not propagate to the
        // caller.
        try {
            int type = model.type;
            String aid = model.attr_id;
            // StringUtils.parseInt converts the attr_id string, and the same parse is repeated
            // below for the forum, topic, user, skin and generic ids. All of them therefore hold
            // one number: "42" gives 42 in each field.
            int attr_id = StringUtils.parseInt(aid);
            String attr_text = model.attr_text;
            GlobalJumpModel jumpModel = new GlobalJumpModel();
            jumpModel.type = type;// 类型
            jumpModel.forum_id = StringUtils.parseInt(aid);// 圈子ID
            jumpModel.topic_id = StringUtils.parseInt(aid);// 帖子id
            jumpModel.bInAddCircle = false;//是否在加入圈子的页面
            //用户的id
            jumpModel.user_id = StringUtils.parseInt(aid);
            jumpModel.skin_id = StringUtils.parseInt(aid);
            jumpModel.id = StringUtils.parseInt(aid);
            jumpModel.attr_text = attr_text;
            jumpModel.attr_id = attr_id;
            jumpModel.bFromNotify = false;
            jumpModel.bInAddCircle = false;
            jumpModel.bSendCountToServer = model.bSendToServer;
            jumpModel.send_count_to_server_id = model.id;
            jumpModel.source = "Splash";// 来源
            // attr_text is used twice, both as attr_text and as the jump url.
            jumpModel.url = attr_text;
            jumpModel.share_title = model.getShare_title();
            jumpModel.share_content = model.getShare_content();
            jumpModel.share_url = model.getShare_url();
            jumpModel.share_picture = model.getShare_picture();
            jumpModel.handleFixAttrIdAndAttrText();//兼容 attr_id 和 attr_text
            // Attaches page-load statistics so the ad's position, ordinal, plan id and extra
            // parameters travel with the jump.
            PageLoadStatistics pageLoad = new PageLoadStatistics();//加载统计相关
            jumpModel.pageLoad = pageLoad;
            pageLoad.position = model.position;
            // A null ordinal leaves whatever default PageLoadStatistics already holds.
            if (model.ordinal != null) {
                pageLoad.ordinal = model.ordinal;
            }
            jumpModel.pageLoad.planid = model.planid;
            jumpModel.pageLoad.extraparam = model.extraparam;
            jumpModel.is_cool = model.is_cool;
            jumpModel.uri = model.scheme_uri;
            // The intent is built with the application context but started with the caller's
            // context.
            Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context.getApplicationContext(), jumpModel, null);
            GlobalJumpManager.getInstance().startIntentSafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取判断是否是登录用户
    public boolean isLogin() {
        return UserController.getInstance().isLoggedIn(SeeyouApplication.getContext());
    }

    //去绑定手机号
    public void isStolenGoto(Context context) {
        // This makes the same call as jump2BindPhoneActivity with the two boolean flags swapped:
        // false, true here against true, false there.
        AccountController.getInstance().startBindPhone(context, false, true);
    }

    public void jump2BindPhoneActivity(Context context) {
        AccountController.getInstance().startBindPhone(context, true, false);
    }

    //跳转到登录页
    public void jump2LoginActivity(Context context, boolean hideJumpLogin) {
        LoginActivity.enterActivity(context, hideJumpLogin, null);
    }

    public void jump2MyhSearchActivity(Context context) {
        UiDateHelper.startActivity(context, MyhSearchActivity.class);
    }

    public void jump2NickNameActivity(Context context) {
        UiDateHelper.startActivity(context, NicknameActivity.class);
    }

    /**
     * This is the fullest share overload: unlike the seven-argument form, it also fills bi_uri and
     * introduction on the ToolsTipModel.
     */
    public void jump2ShareMyTalkActivity(int id, int news_type, String title,
                                         String summary, String image, String url, int position, String bi_uri, String introduction) {
        ToolsTipModel model = new ToolsTipModel();
        model.title = title;
        model.summary = summary;
        model.image = image;
        model.url = url;
        model.id = id;
        model.news_type = news_type;
        model.bi_uri = bi_uri;
        model.introduction = introduction;
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), model, position);
    }

    public void jump2PersonalActivity(Context context, long userId) {
        PersonalActivity.toPersonalIntent(context, userId, 0, null);
    }


    /**
     * Leaves bi_uri and introduction at the model's defaults.
     */
    public void jump2ShareMyTalkActivity(int id, int news_type, String title,
                                         String summary, String image, String url, int position) {
        ToolsTipModel model = new ToolsTipModel();
        model.title = title;
        model.summary = summary;
        model.image = image;
        model.url = url;
        model.id = id;
        model.news_type = news_type;
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), model, position);
    }
    public void shareNovelToMyTalk(int id, int news_type, String title, String summary, String image, String url, int position, int bookId, String extra) {
        ToolsTipModel model = new ToolsTipModel();
        model.title = title;
        model.summary = summary;
        model.image = image;
        model.url = url;
        model.id = id;
        model.news_type = news_type;
        model.bookId = bookId;
        // The summary is stored twice, as summary and as publisher, alongside the bookId.
        model.publisher=summary;
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), model, position);
    }

    /**
     * Passes the caller's prepared model and position straight to ShareMyTalkActivity with the
     * application context.
     */
    public void jump2ShareMyTalkActivity(Context context, ToolsTipModel model, int position) {
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), model, position);
    }

    /**
     * Builds a TopicModel rather than a ToolsTipModel. It turns the numeric id and forum_id into
     * strings and wraps screen_name in a TopicUserModel set as the publisher.
     */
    public void jump2ShareMyTalkActivityWithTopic(int id, int forum_id, String screen_name,
                                                  String title, String summary, String image, int position) {
        TopicModel topic=new TopicModel();
        topic.id=String.valueOf(id);
        topic.title=title;
        topic.forum_id=String.valueOf(forum_id);
        if (topic.images == null || topic.images.isEmpty()) {
            topic.images.add(image);
        }
        topic.content=summary;
        TopicUserModel userModel=new TopicUserModel();
        userModel.screen_name=screen_name;
        topic.publisher=userModel;
        ShareMyTalkActivity.enterActivity(SeeyouApplication.getContext(), topic,image, position);
    }

    public int getIdentifyModelValue() {
        // Resolves a CalendarRouterMainStub implementation through ProtocolInterpreter on every
        // call and returns its value.
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
    }

    /**
     * 获取宝宝的出生日
     */
    public String getBabyoutDateString() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyBirthdayDash();
    }

    public Calendar getPeriodPredictionStart() {
        Calendar currentTime = CalendarController2.getInstance().getCurrentPeriodManager().getNextPeriodDate();
        return currentTime;
    }

    public Calendar getVirtualFirstCalculatePeriodStart() {
        // Uses the pregnancy-based next date from the period manager rather than
        // getNextPeriodDate.
        Calendar currentTime = CalendarController2.getInstance().getCurrentPeriodManager().getNextDateForPregnancy();

        return currentTime;
    }

    public int getPeriodCicle(){
        int periodCycle =ApplicationController.getInstance().getPeriodCycle(AppContextHolder.getContext(),null);
        return periodCycle;
    }

    public void sendDeleteNewsReviewEvent(boolean isAdd, int videoId, int reviewId, int replyId, long source_id) {
        Logger2.debugLegacy("=====sendDeleteNewsReviewEvent reviewId=" + reviewId);
        // Subscribers to DeleteNewsReviewEvent receive the add flag, video, review and reply ids
        // and the source id unchanged.
        DeleteNewsReviewEvent event = new DeleteNewsReviewEvent(isAdd, videoId, reviewId, replyId, source_id);
        EventBus.getDefault().post(event);
    }

    public void sendShowWebVideoNextGuideEvent(){
        // Fully qualified because this DataSaverPrefs is the news module's class, not the one
        // imported above. The flag is set to true only on the first call; once it is true, later
        // calls return with no change, so this acts as a one-time guard and posts no event.
        boolean showedNextVideo = com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(AppContextHolder.getContext()).isShowedNextVideo();
        if(showedNextVideo){
            return;
        }else {
            com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(AppContextHolder.getContext()).setShowedNextVideo(true);
        }
    }

    public void sendPostNewsReviewEvent(boolean needAdd, int newsId, int postType, int postCount) {
        Logger2.debugLegacy("=====sendDeleteNewsReviewEvent reviewId=" + postType);
        // PostNewsReviewEvent carries the add flag, news id, post type and post count to its
        // subscribers.
        PostNewsReviewEvent event = new PostNewsReviewEvent(needAdd, newsId, postType, postCount);
        EventBus.getDefault().post(event);
    }

    public void sendCollectEvent(boolean needAdd, boolean isCollectVideo, int postId) {
        Logger2.debugLegacy("=====sendCollectEvent newsId=" + postId);
        // CollectNewsEvent carries whether to add, whether the item is a video, and the post id.
        CollectNewsEvent event = new CollectNewsEvent(needAdd, isCollectVideo, postId);
        EventBus.getDefault().post(event);
    }

    public void newsListOnItemClick() {
    }

    //获得市name
    public String getHomeCityName() {
        String city = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getHomeCityName();
        return city;
    }

    /**
     * 隐藏首页红点事件
     */
    public void handleHideHomeRedPointEvent() {
        // Posts a SlotState built from fixed constructor values, and subscribers to SlotState
        // react to it.
        SlotState slotState = new SlotState(0, false, 0, 0);
        EventBus.getDefault().post(slotState);
    }

    /**
     * 是否包含无图模式
     */
    public boolean isThumbMode(){
        // Written fully qualified, although it names the same DataSaverPrefs class imported above.
        return com.velmefen.seeyou.util_seeyou.DataSaverPrefs.getInstance(AppContextHolder.getContext()).isThumbMode();
    }

    public void handleHomePagePullRefresh(String from){
        // Each call posts a fresh HomePullRefreshEvent on the default EventBus.
        HomePullRefreshEvent event = new HomePullRefreshEvent();
        EventBus.getDefault().post(event);
    }

    //获取未读消息数量
    public void getMsgCount(ResultCallback resultCallback) {

    }

    //黑名单解除
    public void removeBlackListAndFollow(Activity mActivity, long userID, CallBackListener callBackListener) {
        // Delegates to MyFollowController.setBlackList and passes the callback through unchanged.
        MyFollowController.getInstance().setBlackList(mActivity, userID, callBackListener);
    }

    //删除关注
    public void deleteFollowId(Activity activity, long userId, CallBackListener callBackListener) {
        MyFollowController.getInstance().deleteFollowById(activity, userId, callBackListener);
    }

    public void addFriendFollow(Activity activity, long userId, CallBackListener callBackListener) {
        MyFollowController.getInstance().addFriendFollow(activity, userId, callBackListener);
    }

    public void jumpMyFollowActivity(Context context, long userId, FollowListener followListener) {
        // Wraps the listener so a null followListener is allowed; follow results are forwarded
        // only when a listener was given.
        PersonalActivity.toPersonalIntent(context, userId, 5, new FollowListener() {
            @Override
            public void OnFollow(int follow) {
                if (followListener != null) {
                    followListener.OnFollow(follow);
                }
            }
        });
    }
    /**
     * 跳到校验手机号页面
     */
    public boolean isNeedGotoBindPhone(Activity activity) {
        boolean isNeed = PhoneBindController.getInstance().needPhoneBinding(activity);
        // The binding page opens only when an Activity is present and binding is needed. isNeed is
        // returned either way, so if needPhoneBinding reports true for a null Activity, the result
        // is true with no page shown.
        if (activity != null && isNeed) {
            BindUiConfig bindUiConfig = new BindUiConfig();
            bindUiConfig.from = 2;
            bindUiConfig.isDoubleValidate = true;
            BindingPhoneActivity.enterActivity(activity, bindUiConfig);
        }
        return isNeed;
    }
}
