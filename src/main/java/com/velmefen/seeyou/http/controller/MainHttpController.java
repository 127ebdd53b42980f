/*
 * Shared controller that puts MainFgManager's network calls behind one object. Most methods
 * forward their arguments to a single MainFgManager call and return its HttpResult directly. A few
 * wrap that call in try/catch, so a failure gives the caller an empty HttpResult instead of an
 * exception. The void query, share and settings methods hand the work to submitNetworkTask or
 * submitSerialNetworkTask and report back only by posting EventBus events. The query events use
 * status 0 for success, 1 for a failed request and 2 when no network is available. The two sync
 * methods run through TaskGroupHelper and write server flags into DataSaverPrefs and
 * JuvenilesAbController.
 */
package com.velmefen.seeyou.http.controller;

import android.app.Activity;
import android.content.Context;

import app.AppContextHolder;
import app.model.FlagHolder;
import app.model.FlagWrapper;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.http.manager.MainFgManager;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicSettingsModel;
import com.velmefen.seeyou.ui.activity.main.model.GetInviteCommentModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.model.DailyRecommendModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.DynamicSettingsLoadedEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.DynamicSettingsSavedEvent;
import com.velmefen.seeyou.ui.activity.replymiddlepage.model.TopicDetailMiddlePage;
import com.velmefen.seeyou.ui.activity.replymiddlepage.model.TopicDetailMiddlePageModel;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.home.tips.model.SuggestDailyModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import recommend.DailyRecommendEvent;
import reply.middle.ReplyMiddlePageData;
import reply.middle.ReplyMiddlePageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 首页页面ｍａｉｎ数据接口调用
 */
public class MainHttpController extends SeeyouController {
    public final static int STATUS_FIRST = 1;
    public final static int STATUS_SECOND = 2;
    private final String TAG = "MainController";

    /**
     * Created once in the constructor and used by every request method; no shown code reassigns
     * it.
     */
    private MainFgManager fgManager;

    /**
     * The JVM initializes this holder class on the first getInstance call, so the shared instance
     * is created lazily and only once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final MainHttpController INSTANCE = new MainHttpController();
    }

    public static MainHttpController getInstance() {
        return MainHttpController.SingletonHolder.INSTANCE;
    }

    /**
     * Because the constructor is public, other code can create more instances, each with its own
     * MainFgManager. AppContextHolder must already hold a context when it runs.
     */
    public MainHttpController() {
        super();
        fgManager = new MainFgManager(AppContextHolder.getContext());
    }

    /**
     * The plain forwarding methods add no handling, so any exception or null from MainFgManager
     * reaches the caller unchanged.
     */
    public HttpResult requestFgItems(Context context, int catid, int ver_code) {
        return fgManager.submitFollowPair(context, catid, ver_code);
    }

    public HttpResult requestRange(Context context, int catid, int ver_code) {
        return fgManager.fetchHomeTips(context, catid, ver_code);

    }

    public HttpResult requestSummary(Context context) {
        return fgManager.fetchStatusList(context);
    }

    public HttpResult requestPageList(Context context, int page,
                                      int level) {
        return fgManager.followTopic(context, page, level);
    }

    public HttpResult requestLabel(Context context, int page) {
        return fgManager.fetchFetationInfo(context, page);
    }

    /**
     * Like requestTextO, it returns the String from MainFgManager rather than an HttpResult.
     */
    public String requestTopicTitle(Context context, String topic_id) {
        return fgManager.requestWithQuery(context, topic_id);
    }

    public HttpResult requestUserInfo() {
        // Starts from an empty HttpResult so that, if postEmptyBody throws, the caller still gets
        // a non-null result. The methods through requestWithCount follow the same pattern.
        HttpResult result = new HttpResult();
        try {
            result = fgManager.postEmptyBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestConfig() {
        HttpResult result = new HttpResult();
        try {
            result = fgManager.fetchAvatarConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestByKey(String name) {
        HttpResult result = new HttpResult();
        try {
            result = fgManager.loginYouzan(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestWithKeys(String key, String value) {
        HttpResult result = new HttpResult();
        try {
            result = fgManager.fetchCityWeather(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestWithValues(String key, String value, String type) {
        HttpResult result = new HttpResult();
        try {
            result = fgManager.fetchCityInfo(key, value, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestWithCount(String key, String value, String type, String count) {
        HttpResult result = new HttpResult();
        // The default size used both when count can't be parsed and when it is out of range.
        int defaultCount = 15;
        int parseInt;
        try {
            // A null or non-numeric count such as "abc" makes parseInt throw, and the catch falls
            // back to 15.
            parseInt = Integer.parseInt(count);
        } catch (Exception e) {
            e.printStackTrace();
            parseInt = 15;
        }
        try {
            // only 1..15 is accepted, anything else falls back to the default
            int size = parseInt <= 15 && parseInt >= 1 ? parseInt : defaultCount;
            // Examples: "7" sends "7", while "0" or "20" send "15". The size is turned back into a
            // String for the request, and a failure here leaves result as the empty HttpResult.
            result = fgManager.fetchCityDayInfo(key, value, type, String.valueOf(size));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestByName(Context context, String name) {
        return fgManager.updateSignature(context, name);
    }

    public HttpResult requestByText(Context context, String text) {
        return fgManager.postBanner(context, text);
    }

    public HttpResult requestWithList(Context context, String url, String data, List<String> list, String extra) {
        return fgManager.submitPostWithImages(context, url, data, list, extra);
    }

    public HttpResult requestWithJson(JSONObject jsonObject, Context context) {
        return fgManager.postAppConfig(jsonObject, context);
    }

    public HttpResult requestWithParams(Context context, String url, String params, int id) {
        return fgManager.reportUser(context, url, params, id);
    }

    public HttpResult requestWithMap(Context context, int id, int type, String[] values, Map<String, String> params) {
        return fgManager.submitPost(context, id, type, values, params);
    }

    /**
     * Returns nothing and reports by posting ReplyMiddlePageInfo. When offline it posts status 2
     * with a null list and url, checked before any task is queued. Otherwise the task posts 0 with
     * the reviews or 1 with an empty list, and both of those carry paramsUrl.
     */
    public void queryMyReplies(Context context, final String url,
                               final String paramsUrl) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(
                    new ReplyMiddlePageInfo(2, null,
                            null));
            return;
        }

        submitNetworkTask("queryMyReplyTopicList",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        // Allocated before the request, so the failure event carries an empty list
                        // rather than null.
                        List<TopicDetailMiddlePageModel> viewModels = new ArrayList<TopicDetailMiddlePageModel>();

                        // The HttpHelper comes from the NetworkRunnable through getHttpHelper and
                        // is passed to MainFgManager along with url and paramsUrl.
                        HttpResult<LingganDataWrapper<TopicDetailMiddlePage>> dataResult = fgManager
                                .fetchTopicReplies(getHttpHelper(), url,
                                        paramsUrl);
                        // Success needs a non-null HttpResult, a non-null wrapper, isSuccess true
                        // and non-null data; any missing link posts status 1.
                        if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess() &&
                                dataResult.getResult().getData() != null) {
                            TopicDetailMiddlePage data = dataResult
                                    .getResult().getData();

                            viewModels.addAll(data.reviews);
                            EventBus.getDefault()
                                    .post(
                                            new ReplyMiddlePageInfo(
                                                    0,
                                                    viewModels, paramsUrl));
                        } else {
                            EventBus.getDefault()
                                    .post(
                                            new ReplyMiddlePageInfo(
                                                    1,
                                                    viewModels, paramsUrl));
                        }
                    }
                });
    }

    /**
     * Uses the same status scheme as queryMyReplies, but posts ReplyMiddlePageData carrying
     * reply_url; detail_url is only passed to the request.
     */
    public void queryNewsReplies(Context context,
                                 final String detail_url, final String reply_url) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(
                    new ReplyMiddlePageData(2, null,
                            null));
            return;
        }
        submitNetworkTask("queryNewsReplyMiddlePageList",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        List<TopicDetailMiddlePageModel> viewModels = new ArrayList<TopicDetailMiddlePageModel>();
                        HttpResult<LingganDataWrapper<TopicDetailMiddlePage>> dataResult = fgManager
                                .fetchNewsDetail(getHttpHelper(), detail_url,
                                        reply_url);
                        // Here the data null check is nested, so a successful response without
                        // data posts status 1 through the inner else, while other failures use the
                        // outer else.
                        if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess()) {
                            TopicDetailMiddlePage data = dataResult
                                    .getResult().getData();

                            if (data != null) {
                                viewModels.addAll(data.reviews);
                                EventBus.getDefault().post(
                                        new ReplyMiddlePageData(
                                                0,
                                                viewModels, reply_url));

                            } else {
                                EventBus.getDefault()
                                        .post(
                                                new ReplyMiddlePageData(
                                                        1,
                                                        viewModels, reply_url));
                            }
                        } else {
                            EventBus.getDefault()
                                    .post(
                                            new ReplyMiddlePageData(
                                                    1,
                                                    viewModels, reply_url));
                        }
                    }
                });
    }

    public HttpResult requestNotice(Context context, int page, int size) {
        // These four pass page and size through untouched; unlike requestWithCount, they apply no
        // range check.
        return fgManager.cancelFollow(context, page, size);
    }

    public HttpResult requestListPage(Context context, int page, int size) {
        return fgManager.fetchCommentDetail(context, page, size);
    }

    public HttpResult requestDataPage(Context context, int page, int size) {
        return fgManager.fetchDynamicCount(context, page, size);
    }

    public HttpResult requestRangePage(Context context, int page, int size) {
        return fgManager.sendCategoryData(context, page, size);
    }

    /**
     * Removes the follow of user id (DELETE userfriends, without the cancel flag).
     */
    public HttpResult requestInfo(Context context, int id) {
        // Passes 0 as the third argument. requestItemS reaches the same unfollowUser with a catid
        // and ver_code chosen by the caller.
        return fgManager.unfollowUser(context, id, 0);
    }

    public HttpResult requestRecord(Context context, int uid) {
        return fgManager.postFriendsNotice(context, uid);
    }

    public HttpResult requestById(Context context, int id) {
        return fgManager.submitUserId(context, id);
    }

    public HttpResult requestByType(Context context, int type) {
        return fgManager.checkFollow(context, type);
    }

    public HttpResult requestByPage(Context context, int page) {
        return fgManager.fetchPage(context, page);
    }

    public HttpResult requestByIndex(Context context, int index) {
        return fgManager.fetchFollowStatus(context, index);
    }

    public HttpResult requestOverview(Context context) {
        return fgManager.fetchConfigData(context);
    }

    public HttpResult requestExtraData(Context context) {
        return fgManager.fetchUserData(context);
    }

    public HttpResult requestItemA(Context mContext) {
        HttpResult httpResult = fgManager.fetchDefaultList(mContext);
        return httpResult;
    }

    public HttpResult requestItemB(Context mContext) {
        return fgManager.fetchHotTopics(mContext);
    }

    public HttpResult requestItemC(Context context, int catid) {
        return fgManager.followUserById(context, catid);
    }

    public HttpResult requestItemD(Context context, int catid) {
        HttpResult httpResult = fgManager.fetchUserInfo(context, catid);
        return httpResult;
    }

    public HttpResult requestItemE(Context context, String url, String params, int journal_id) {
        return fgManager.fetchUserTimeline(context, url, params, journal_id);
    }

    public HttpResult requestItemF(Context context, int ver_code) {
        return fgManager.fetchUserProfile(context, ver_code);
    }

    public HttpResult requestItemG() {
        return fgManager.fetchOnlineStatus();
    }

    public HttpResult requestItemH(Context context) {
        return fgManager.fetchHeaderData(context);
    }

    public HttpResult requestItemI(Context context) {
        return fgManager.fetchRecommendCards(context);
    }

    public HttpResult requestItemJ(Context context, String url) {
        return fgManager.fetchByUrl(context, url);
    }

    public HttpResult requestItemL(Context context) {
        return fgManager.fetchSessionInfo(context);
    }

    public HttpResult requestItemM() {
        return fgManager.fetchAvatarInfo();
    }

    /**
     * useCache is forwarded as given; its effect depends on fetchTimestampList.
     */
    public HttpResult requestItemN(Context context, String url, String data, boolean useCache) {
        return fgManager.fetchTimestampList(context, url, data, useCache);
    }

    public HttpResult requestItemO(Context context, String url) {
        return fgManager.checkFollowByUid(context, url);
    }

    public String requestTextO(Context mContext, int id, int num, String source) {
        return fgManager.getDynamicActionResult(mContext, id, num, source);
    }

    public HttpResult requestItemP(Context context, int records_num, long local_ts, int fid, int share_time, int uid) {
        return fgManager.reportContent(context, records_num, local_ts, fid, share_time, uid);
    }

    public HttpResult requestItemQ(Context context, int start, int limit) {
        return fgManager.fetchDynamicDetail(context, start, limit);
    }

    public HttpResult requestItemQQ(Context context) {
        return fgManager.postShareStar(context);
    }

    public HttpResult requestItemR(Context context, int uid) {
        return fgManager.fetchDynamicInfo(context, uid);
    }

    public HttpResult requestItemS(Context context, int catid, int ver_code) {
        return fgManager.unfollowUser(context, catid, ver_code);
    }

    public HttpResult requestItemSS(Context context, long dynamic_id, String comment, boolean isPrivate, boolean postTopic, boolean allow_downloads) {
        return fgManager.registerPush(context, dynamic_id, comment, isPrivate, postTopic, allow_downloads);
    }

    public HttpResult requestItemT(Context context, int catid) {
        return fgManager.fetchPagedList(context, catid);
    }

    /**
     * The ten arguments are forwarded in the same order to postComment.
     */
    public HttpResult requestItemT2(Context context, String url, int year, int month, int day, String ver_code, String type, boolean refresh, int number, String reserve) {
        return fgManager.postComment(context, url, year, month, day, ver_code, type, refresh, number, reserve);
    }

    public HttpResult requestItemTT(Context context, String url) {
        return fgManager.fetchJsonByBody(context, url);
    }

    public HttpResult requestItemU(Context context, int ver_code) {
        return fgManager.fetchScoreList(context, ver_code);
    }

    public HttpResult requestItemU2(Context context, String url, String params) {
        return fgManager.fetchTimeline(context, url, params);
    }

    public HttpResult requestItemUU(Context context, String source, String title, String content,
                                    int ver_code, int fid, List<String> pic_url) {
        return fgManager.submitFeedback(context, source, title, content, ver_code, fid, pic_url);
    }

    public HttpResult requestItemV(Context context, int ver_code, int catid, int fid) {
        return fgManager.fetchFans(context, ver_code, catid, fid);
    }

    public HttpResult requestItemV2(Context context, int ver_code) {
        return fgManager.fetchFollowList(context, ver_code);
    }

    public HttpResult requestItemVV(Context context, String url, String data) {
        return fgManager.fetchFollowState(context, url, data);
    }

    public HttpResult requestItemW(Context context, int catid) {
        return fgManager.fetchLatestList(context, catid);
    }

    public HttpResult requestItemW2(Context context, int ver_code, int size) {
        return fgManager.fetchInfo(context, ver_code, size);
    }

    public HttpResult requestItemWW(Context context) {
        return fgManager.fetchPushSetting(context);
    }

    public HttpResult requestItemX(Context context, String url, String data, String method) {
        return fgManager.fetchNearby(context, url, data, method);
    }

    public HttpResult requestItemX2(Context context, int page, int fid) {
        // Creates a fresh HttpHelper on each call, whereas the task-based methods take theirs from
        // the NetworkRunnable.
        return fgManager.fetchDynamicReplies(new HttpHelper(), context, page, fid);
    }

    public HttpResult requestItemY(Context context, int ver_code, int catid, int fid) {
        return fgManager.fetchActivityDetail(context, ver_code, catid, fid);
    }

    public HttpResult requestItemY2(Context context, int frame, int scene) {
        return fgManager.fetchDynamicComments(context, frame, scene);
    }

    public HttpResult requestItemZ(Context context, int catid) {
        return fgManager.fetchTabConfig(context, catid);
    }

    public HttpResult requestItemZ2(Context context, int album_id, int fid) {
        return fgManager.fetchDynamicRecords(context, album_id, fid);
    }

    public HttpResult requestItemZZ(Context context, int catid, int ver_code, int fid) {
        return fgManager.shareToSns(context, catid, ver_code, fid);
    }

    public HttpResult requestItemPP(Context context, String url, String data) {
        return fgManager.fetchTagInfo(context, url, data);
    }

    //    ----------Dynamic-------------------
    public void postShareMyTalkDetail(Activity activity, String myTalk, int dynamicId,
                                      int columnId, int allow_downloads, String memo, String venue, String video,
                                      String source, String record) {

        // The caller learns the outcome only from the FlagHolder posted on the bus, which holds
        // whether submitChapter succeeded.
        submitNetworkTask("postShareMyTalk",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        HttpResult<LingganDataWrapper<Object>> dataResult = fgManager.submitChapter(getHttpHelper(), myTalk, dynamicId, columnId,
                                allow_downloads, memo, venue, video, source, record);

                        boolean isOk = HttpResult.isSuccess(dataResult);
                        EventBus.getDefault().post(new FlagHolder(isOk));

                    }
                });
    }

    public void postShareMyTalkPost(final String myTalk, final String topic, final String content, final String vote,
                                    final String venue, final String video, final String source, final String record, final int allow_downloads, final boolean useFlagHolder) {
        submitNetworkTask("postShareMyTalkPost",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        HttpResult<LingganDataWrapper<Object>> dataResult = fgManager.submitOriginal(getHttpHelper(), myTalk, topic, content, vote, venue, video, source, record, allow_downloads);

                        boolean isOk = HttpResult.isSuccess(dataResult);

                        // useFlagHolder picks the event class, FlagHolder or FlagWrapper; both
                        // carry the same success flag, and only subscribers of the chosen class
                        // receive it.
                        if (useFlagHolder) {
                            EventBus.getDefault().post(new FlagHolder(isOk));
                        } else {
                            EventBus.getDefault().post(new FlagWrapper(isOk));
                        }

                    }
                });
    }

    public void postShareMyTalk(final Activity activity, final String myTalk, final String topic, final String content,
                                final int allow_downloads,
                                final ToolsTipModel toolsTipModel) {
        // Sends the ToolsTipModel through submitToolTip and always answers with a FlagHolder.
        submitNetworkTask("postShareMyTalk",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        HttpResult<LingganDataWrapper<Object>> dataResult = fgManager.submitToolTip(getHttpHelper(),
                                myTalk, topic, content, allow_downloads, toolsTipModel);
                        boolean isOk = HttpResult.isSuccess(dataResult);
                        EventBus.getDefault().post(new FlagHolder(isOk));
                    }
                });
    }


//    -------sync------------------

    public void syncYouthMode(final Context context) {

        // The fetch runs in onExcute and the parsing in onFinish. onExcute returns null when
        // fetchAppConfig throws, and onFinish then does nothing because of its null check.
        TaskGroupHelper.addTaskForOtherIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    return fgManager.fetchAppConfig(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object data) {
                try {
                    HttpResult information = (HttpResult) data;
                    if (information != null && information.isSuccess()) {
                        // The raw result is turned into text and parsed again as JSON. A malformed
                        // body throws JSONException, which the outer catch swallows, leaving both
                        // settings unchanged.
                        JSONObject jsonObject = new JSONObject(information.getResult().toString());
                        if (jsonObject.has("data")) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            if (jsonData != null) {

                                //算法推荐开关
                                if (jsonData.has("open_person_recom")) {
                                    // Each flag is written only when its key is present, so a
                                    // response without the key leaves the stored value alone.
                                    // optBoolean reads a value it can't treat as a boolean as
                                    // false.
                                    DataSaverPrefs.getInstance(AppContextHolder.getContext()).setPersonalRecommendOpen(jsonData.optBoolean("open_person_recom"));
                                }
                                if (jsonData.has("is_youth_mode")) {
                                    // optInt gives 0 for a value it can't read as a number, and
                                    // that 0 is still passed on to setYouthModeValueAndCheck.
                                    final int is_youth_mode = jsonData.optInt("is_youth_mode");
                                    //青少年模式
                                    JuvenilesAbController.getInstance().setYouthModeValueAndCheck(is_youth_mode);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void syncAdultAge(final Context context) {
        // Uses the same two-step task as syncYouthMode, but fetches with fetchRecommendData and
        // stores the adult age instead.
        TaskGroupHelper.addTaskForOtherIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    return fgManager.fetchRecommendData(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object data) {
                try {
                    HttpResult information = (HttpResult) data;
                    if (information != null && information.isSuccess()) {
                        JSONObject jsonObject = new JSONObject(information.getResult().toString());
                        // getJSONObject throws when "data" is missing or is not an object. The
                        // catch then ends the handler before saveStatusValue runs.
                        if (jsonObject.has("data") && jsonObject.getJSONObject("data") != null) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            // Without "country_adult_age", the current mode value is saved back
                            // unchanged, so saveStatusValue still runs.
                            int adultAge = JuvenilesAbController.getInstance().getModeValue();
                            if (jsonData.has("country_adult_age")) {
                                adultAge = jsonData.optInt("country_adult_age");
                            }
                            JuvenilesAbController.getInstance().saveStatusValue(adultAge);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交用户评论给好评
     *
     * @param context
     * @param package_id
     */
    public void submitEvaluation(final Context context,
                                 final int package_id) {
        // Queued with submitSerialNetworkTask and the response is discarded, so the caller gets
        // neither a result nor an event; submitInviteComment works the same way.
        submitSerialNetworkTask("submitEvaluation",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        fgManager.reportFrom(context, package_id,
                                "2");
                    }
                });
    }

    public void submitInviteComment(final Context context, final int package_id, final int record,
                                    final int type) {
        submitSerialNetworkTask("submitInviteComment",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        fgManager.submitScore(context, package_id, record, type);
                    }
                });
    }

    /**
     * 请求邀请评论数据
     */
    public HttpResult<LingganDataWrapper<GetInviteCommentModel>> requestInviteComment() {
        return fgManager.fetchInviteComment(new HttpHelper());
    }

    /**
     * 提交广告统计
     *
     * @param context
     * @param adid
     * @param action
     * @param ad_type
     */
    public void submitAdStatistics(final Context context, final int adid, final int action,
                                   final int ad_type) {
        // The task name joins adid and action as text after the fixed prefix; for example, adid 12
        // and action 3 give "submitMineAdStatisticsInfo3302123".
        submitSerialNetworkTask("submitMineAdStatisticsInfo3302" + adid + action,
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        fgManager.reportPosition(context, 3302, adid,
                                action, ad_type);
                    }
                });
    }

    /**
     * 获取首页每日推荐
     *
     * @param context
     * @param offset
     */
    public void fetchDailyRecommend(final Context context, final int offset) {

        // Every DailyRecommendEvent returns offset unchanged: status 2 with a null list when
        // offline, 0 with the list, or 1 with a null list.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(
                    new DailyRecommendEvent(
                            null, 2, offset));
            return;
        }

        submitNetworkTask("getDailyRecommend",
                new NetworkRunnable() {
                    @Override
                    public void run() {

                        List<DailyRecommendModel> suggestModels = new ArrayList<DailyRecommendModel>();

                        HttpResult<LingganDataListWrapper<DailyRecommendModel>> dataResult = fgManager.fetchDailyRecommend(getHttpHelper(),
                                offset);

                        // Only dataList must be non-null, so an empty list still counts as success
                        // and posts status 0 with no items.
                        if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess()
                                && dataResult.getResult().dataList != null) {
                            suggestModels.addAll(dataResult.getResult().dataList);

                            EventBus.getDefault()
                                    .post(
                                            new DailyRecommendEvent(
                                                    suggestModels,
                                                    0,
                                                    offset));
                        } else {
                            EventBus.getDefault()
                                    .post(
                                            new DailyRecommendEvent(
                                                    null,
                                                    1,
                                                    offset));
                        }

                    }
                });
    }

    public void getDynamicSetting() {
        submitNetworkTask("get-dynamicSetting",
                new NetworkRunnable() {
                    public void run() {
                        // The defaults describe failure, so the event is posted on every path,
                        // with success false and settings null unless the response succeeds.
                        boolean isSuccess = false;
                        DynamicSettingsModel success = null;
                        HttpResult<LingganDataWrapper<DynamicSettingsModel>> dataResult = fgManager.fetchDynamicSettings(getHttpHelper());

                        if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess()) {
                            Logger2.debugLegacy("======setDynamicSettings success");
                            isSuccess = true;
                            // Even on success the data can be null, and the event then has success
                            // true with settings null.
                            success = dataResult.getResult().getData();
                        }

                        DynamicSettingsLoadedEvent fetch_info = new DynamicSettingsLoadedEvent();
                        fetch_info.success = isSuccess;
                        fetch_info.settings = success;
                        EventBus.getDefault().post(fetch_info);
                    }
                });
    }


    public void setDynamicSetting(final int setting_id, final int obj_type) {
        submitNetworkTask("set-dynamicSetting",
                new NetworkRunnable() {
                    public void run() {
                        boolean isSuccess = false;
                        // Sends setting_id and obj_type through fetchDynamicCounts. Only the
                        // success flag of the response is used, and it is posted as a
                        // DynamicSettingsSavedEvent.
                        HttpResult<LingganDataListWrapper<Object>> dataResult = fgManager.fetchDynamicCounts(getHttpHelper(), setting_id, obj_type);

                        if (dataResult != null && dataResult.getResult() != null && dataResult.getResult().isSuccess()) {
                            Logger2.debugLegacy("======setDynamicSettings success");
                            isSuccess = true;
                        }
                        DynamicSettingsSavedEvent setting = new DynamicSettingsSavedEvent();
                        setting.success = isSuccess;
                        EventBus.getDefault().post(setting);
                    }
                });
    }

    /**
     * Receives either two lists of daily suggestions through onLoaded or a call to onEmpty.
     */
    public interface SuggestCallback {
        void onLoaded(ArrayList<SuggestDailyModel> array, ArrayList<SuggestDailyModel> details);

        void onEmpty();

    }
}
