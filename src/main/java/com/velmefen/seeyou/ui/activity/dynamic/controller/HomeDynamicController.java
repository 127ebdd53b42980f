/*
 * Runs the home feed of posts, which this code calls dynamics. It keeps a disk cache of the newest
 * 20 posts, merges posts that are not yet sent with freshly loaded ones, and pins items that carry
 * a sort position. It also sends praise, cancel-praise, comment, follow, delete, report and
 * collection requests. Each request is queued through TaskGroupHelper as an onExcute/onFinish
 * pair, and results reach callers through ResultListener, ResultCallback, EventBus posts or
 * ExtendOperationDispatcher codes. Praise and comment sends repeat while the result is null or has
 * status -168, at most maxRetries times. Pending praise and cancel-praise actions are recorded in
 * DynamicCommentCacheManager so that opposite actions can cancel each other locally.
 */
package com.velmefen.seeyou.ui.activity.dynamic.controller;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.manager.database.DynamicDatabase;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicDetailModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishShuoshuoController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsIntEvent;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.CacheUtils;

import community.topic.TopicStat;
import callback.ResultCallback;
import event.DynamicRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态首页控制器
 */
public class HomeDynamicController {

    private static final String TAG = "HomeDynamicController";
    /**
     * Created lazily by getInstance. The constructor is public as well, so other instances can
     * exist. They share no fields, only the disk cache and preferences that every method reaches
     * through the Context.
     */
    private static HomeDynamicController instance;
    /**
     * Base key for the home list cache. saveListCache and loadListCache both append
     * UserController's latest timestamp, so a read only finds what was written under the same
     * timestamp value.
     */
    private final String homeListCacheKey = "home_dynamic_list_cache";
    private final String myPublishListCacheKey = "my_publish_dynamic_list_cache";
    /**
     * Upper bound on requests in each retry loop. The loop sends one first attempt and then up to
     * four repeats, five calls in total.
     */
    private final int maxRetries = 5;

    public static HomeDynamicController getInstance() {
        if (instance == null) {
            instance = new HomeDynamicController();
        }
        return instance;
    }

    public HomeDynamicController() {
    }

    /**
     * 更新首页列表发送动态成功的动态
     *
     * @param context
     * @param list
     * @param homeDynamicModel
     * @param resultListener
     */
    public void updateSentDynamic(final Context context, final List<HomeDynamicModel> list, final HomeDynamicModel homeDynamicModel, final ResultListener resultListener) {
        // Returns without saving and without calling the listener when the list is null or empty
        // or the model is null, so callers get no callback in those cases.
        if (list == null || list.size() == 0 || homeDynamicModel == null) {
            return;
        }
        // Matches by uuid, the local id a post carries before the server assigns one. Only the
        // first match gets the server id and has its failure flag cleared. If nothing matches, the
        // list is still saved and reported unchanged.
        for (HomeDynamicModel model : list) {
            if (model.uuid != null && model.uuid.equals(homeDynamicModel.uuid)) {
                model.id = homeDynamicModel.id;
                model.isAllowOperate = true;
                model.isSendFail = false;
                break;
            }
        }
        // Queues a cache write of at most the first 20 items, then reports the same list object to
        // the listener without waiting for the write.
        saveHomeDynamicCache(context, list);
        if (resultListener != null) {
            resultListener.onResult(list);
        }
    }

    /**
     * 判断是否有新的动态红点
     *
     * @param context
     * @return
     */
    public boolean hasNewDynamicRedHot(Context context) {
        // The flag key is the fixed prefix plus the latest timestamp from UserController, so a
        // flag set under one timestamp value is not seen under another. It defaults to false when
        // the flag was never stored.
        return FileStorage.getBoolean(context, "hasNewDynamicRedHot" + UserController.getInstance().getLatestTimestamp(context), false);
    }

    /**
     * 设置新的动态红点
     *
     * @param context
     * @param redHot
     */
    public void setHasNewDynamicRedHot(Context context, boolean redHot) {
        // Builds exactly the same key as hasNewDynamicRedHot. Both methods must change together or
        // reads will miss writes.
        FileStorage.saveBoolean(context, "hasNewDynamicRedHot" + UserController.getInstance().getLatestTimestamp(context), redHot);
    }

    /**
     * 获取社区的更多动态
     *
     * @param context
     * @param gameId
     * @param cursor
     * @return
     */
    public List<HomeDynamicModel> getCommunityDynamics(Context context, String gameId, String cursor) {
        // Never returns null. The caller gets an empty list on a failed request, and only the
        // models parsed before an exception if parsing fails partway through the array.
        List<HomeDynamicModel> list = new ArrayList<>();
        try {
            MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
            HttpResult result = mineMainControllerProtocol.dynamicCommunityDynamic(context, gameId, cursor);
            // A null or unsuccessful result ends the call before any JSON is parsed.
            if (result == null || !result.isSuccess()) {
                return list;
            }

            JSONObject jsonObject = new JSONObject(result.getResult().toString());
            // get followed by a cast throws when "data" is missing or is not an object. The catch
            // below then returns the still-empty list.
            JSONObject jData = (JSONObject) jsonObject.get("data");
            // Read once for the whole page. Every model in the page gets mNoMoreTalking set to
            // true when this value equals 2.
            int statusCode = jData.getInt("status_code");

            JSONArray jsonArray = jData.getJSONArray("content");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    HomeDynamicModel model = new HomeDynamicModel(jsonArray.getJSONObject(i));
                    model.mNoMoreTalking = statusCode == 2;
                    list.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 加载更多评论，结果为包含 comments 和 isMore 的 Map
     *
     * @param context
     * @param dynamicId
     * @param lastCommentId
     * @param resultListener
     */
    public void loadMoreComments(final Context context, final int dynamicId, final int lastCommentId, final ResultListener resultListener) {
        // False in the second argument matches the other network tasks in this class. Only the
        // cache and database tasks pass true.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    HttpResult result = mineMainControllerProtocol.dynamicMoreComment(context, dynamicId, lastCommentId);
                    List<DynamicCommentModel> commentList = new ArrayList<>();
                    // A null getResult() throws here and lands in the catch, which makes the
                    // listener receive an empty map.
                    if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.getResult().toString())) {
                        JSONObject jsonObject = new JSONObject(result.getResult().toString());
                        // optJSONArray gives null when "comments" is absent. The map still gets an
                        // empty list under "comments" and a value under "isMore".
                        JSONArray jsonArray = jsonObject.optJSONArray("comments");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                commentList.add(new DynamicCommentModel(jsonArray.getJSONObject(i)));
                            }
                        }
                        map.put("comments", commentList);
                        // Stored as a String taken with optString, not as a boolean, so callers
                        // must compare the text.
                        map.put("isMore", jsonObject.optString("is_more"));
                        return map;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a failed request or a parse error the listener gets an empty HashMap with
                // neither key, never null.
                return new HashMap<>();
            }

            @Override
            public void onFinish(Object result) {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * 从评论列表中移除指定id的评论
     *
     * @param commentId
     * @param list
     */
    public void removeCommentById(int commentId, List<DynamicCommentModel> list) {
        // Removes only the first comment whose id matches and returns at once, so duplicates with
        // the same id stay in the list. A null or empty list is a no-op.
        try {
            if (list != null && list.size() > 0) {
                Iterator<DynamicCommentModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().id == commentId) {
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新首页列表中发送成功的评论id
     *
     * @param context
     * @param list
     * @param model
     * @param resultListener
     */
    public void updateCommentId(final Context context, final List<HomeDynamicModel> list, final DynamicCommentModel model, final ResultListener resultListener) {
        // Same guard as updateSentDynamic: there is no save and no callback when the list is null
        // or empty or the model is null.
        if (list == null || list.size() == 0 || model == null) {
            return;
        }
        for (HomeDynamicModel homeDynamicModel : list) {
            Logger2.infoLegacy("home model list:");
            // The post is found by its server id, then the comment inside it by uuid. The outer
            // break stops at the first post with that id, even when no comment in it matched.
            if (homeDynamicModel.id == model.dynamicId) {
                for (DynamicCommentModel dynamicCommentModel : homeDynamicModel.dynamicCommentModelList) {
                    Logger2.infoLegacy("home model comment list:");
                    if (dynamicCommentModel.uuid != null && dynamicCommentModel.uuid.equals(model.uuid)) {
                        dynamicCommentModel.id = model.id;
                        break;
                    }
                }
                break;
            }
        }
        // Saves and reports the list whether or not a comment id was updated.
        saveHomeDynamicCache(context, list);
        if (resultListener != null) {
            resultListener.onResult(list);
        }
    }

    /**
     * 标记发送失败的动态
     *
     * @param context
     * @param list
     * @param homeDynamicModel
     * @param resultListener
     */
    public void markSendFail(final Context context, final List<HomeDynamicModel> list, final HomeDynamicModel homeDynamicModel, final ResultListener resultListener) {
        // Only isSendFail is set. The id and isAllowOperate of the matched post are left as they
        // were.
        if (list == null || list.size() == 0 || homeDynamicModel == null) {
            return;
        }
        for (HomeDynamicModel model : list) {
            if (model.uuid != null && model.uuid.equals(homeDynamicModel.uuid)) {
                model.isSendFail = true;
                break;
            }
        }
        saveHomeDynamicCache(context, list);
        if (resultListener != null) {
            resultListener.onResult(list);
        }
    }

    private void saveUserIdIfChanged(Context context, String userId) {
        try {
            String bannerUserId = DataSaverPrefs.getInstance(context).getHomeBanner();
            if (!userId.equals(bannerUserId)) {
                DataSaverPrefs.getInstance(context).setHomeBanner(userId);
                ExtendOperationDispatcher.getInstance().dispatch(-213, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步缓存
     *
     * @param context
     * @param homeDynamicModelList
     */
    public void saveHomeDynamicCache(final Context context, final List<HomeDynamicModel> homeDynamicModelList) {
        // Passes true like the other cache tasks. onFinish does nothing, so callers are never told
        // when the write finishes.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // A null or empty list writes nothing, so the previous cache entry stays on disk.
                if (homeDynamicModelList != null && homeDynamicModelList.size() > 0) {
                    List<HomeDynamicModel> saveList = homeDynamicModelList;
                    // 缓存最多缓存20条
                    if (homeDynamicModelList.size() > 20) {
                        saveList = homeDynamicModelList.subList(0, 20);
                    }
                    saveListCache(context, saveList, homeListCacheKey);
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    /**
     * 首页加载缓存
     *
     * @param context
     * @param resultListener
     */
    public void loadHomeCache(final Context context, final ResultListener resultListener) {
        // The listener gets the List returned by loadListCache, which is empty rather than null
        // when nothing is cached or the read fails.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return loadListCache(context, homeListCacheKey);
            }

            @Override
            public void onFinish(Object result) {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * 将列表保存到缓存
     *
     * @param list
     * @param key
     */
    private void saveListCache(Context context, List<HomeDynamicModel> list, String key) {
        try {
            // Copies into a new ArrayList, so the object given to CacheUtils.saveObject is a
            // standalone list and not a subList view of the caller's list.
            List<HomeDynamicModel> cacheList = new ArrayList<>();
            cacheList.addAll(list);
            CacheUtils.saveObject(context, cacheList, key + UserController.getInstance().getLatestTimestamp(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存中的列表数据
     *
     * @param context
     * @param key
     */
    private List<HomeDynamicModel> loadListCache(Context context, String key) {
        List<HomeDynamicModel> list = new ArrayList<HomeDynamicModel>();

        try {
            // The generic cast is unchecked. A stored object that is not a List throws
            // ClassCastException here, which is caught, so an empty list comes back.
            List<HomeDynamicModel> cacheList = (List<HomeDynamicModel>) CacheUtils.readObject(context, key + UserController.getInstance().getLatestTimestamp(context));
            if (cacheList != null) {
                list.addAll(cacheList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 首页：取出缓存中未发送成功的数据，放在新数据列表之前；并移除已标记的数据
     *
     * @param context
     * @param cacheList
     * @param newList
     */
    public List<HomeDynamicModel> mergeDynamicLists(Context context, List<HomeDynamicModel> cacheList, List<HomeDynamicModel> newList) {
        // Mutates newList in place, since read-flagged items are removed from it, and builds a new
        // result list. For example, a cache of [A(uuid, id 0), B(uuid, id 0), C(id 5)] and new
        // items [X, Y with verify_str equal to B's uuid] give unsent [A, B]. B is then dropped as
        // already confirmed, and the result is [A, X, Y]. A null cacheList throws inside
        // getUnsentItems and yields an empty result.
        List<HomeDynamicModel> allList = new ArrayList<HomeDynamicModel>();
        try {
            // 1、移除新数据中已标记的数据
            removeReadItems(context, newList);
            // 2、获取还在发送失败和等待发送区域的数据
            List<HomeDynamicModel> unSendList = getUnsentItems(cacheList);

            if (unSendList != null && unSendList.size() > 0) {

                // Must run before the addAll calls. An unsent post the server already returned
                // would otherwise appear twice, once as the local copy and once as the server
                // copy.
                removeExisting(unSendList, newList);

                allList.addAll(unSendList);
                allList.addAll(newList);
            } else {
                allList.addAll(newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allList;
    }

    /**
     * 移除列表中已经存在的对象
     *
     * @param cacheList
     * @param newList
     */
    private List<HomeDynamicModel> removeExisting(List<HomeDynamicModel> cacheList, List<HomeDynamicModel> newList) {
        // Drops from the first list every item whose uuid equals the verify_str of any item in the
        // second list. It works in place, so the caller ignores the return value. An exception
        // stops the scan and leaves the items not yet checked in the list.
        try {
            Iterator<HomeDynamicModel> iterator = cacheList.iterator();
            while (iterator.hasNext()) {
                HomeDynamicModel homeDynamicModel = iterator.next();
                for (int i = 0; i < newList.size(); i++) {
                    HomeDynamicModel newHomeDynamicModel = newList.get(i);
                    if (newHomeDynamicModel.verify_str.equals(homeDynamicModel.uuid)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheList;
    }

    /**
     * Collects only the leading run of cached items that have a uuid and a non-positive id. The
     * scan stops at the first other item. For example, [A(uuid, 0), C(id 5), D(uuid, 0)] gives
     * [A], and D is not collected.
     */
    private List<HomeDynamicModel> getUnsentItems(List<HomeDynamicModel> dataList) {
        List<HomeDynamicModel> unSendList = new ArrayList<HomeDynamicModel>();
        for (HomeDynamicModel model : dataList) {
            if (StringUtils.isEmpty(model.uuid) || model.id > 0) {
                break;
            }
            unSendList.add(model);
        }
        return unSendList;
    }

    /**
     * 移除列表中已标记的数据
     *
     * @param context
     * @param models
     */
    private void removeReadItems(Context context, List<HomeDynamicModel> models) {
        // resetNewsHomeState runs once before any flag is checked, and only when the list is
        // non-empty. Each item whose id isNewsHomeFlag reports is then removed from the caller's
        // list.
        if (models != null && models.size() > 0) {
            DataSaverPrefs.getInstance(context.getApplicationContext()).resetNewsHomeState();
            for (Iterator<HomeDynamicModel> iterator = models.iterator(); iterator.hasNext(); ) {
                HomeDynamicModel model = iterator.next();
                if (DataSaverPrefs.getInstance(context.getApplicationContext()).isNewsHomeFlag(model.id)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 取消点赞，是否读缓存，内部方法（因为涉及到删除缓存动态的更新）
     *
     * @param context
     * @param dynamicId
     * @param dynamicCommentId
     * @param useCache
     */
    public void cancelPraiseWithCache(final Context context, final int dynamicId, final int dynamicCommentId, final boolean useCache) {
        // With useCache, a pending praise for the same dynamic and comment pair is deleted
        // instead. The two actions cancel out locally and no request is sent. Otherwise a pending
        // cancel is recorded first and the request goes out.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                if (useCache) {
                    if (DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deletePraiseCache(dynamicId, dynamicCommentId)) {
                        // A fresh HttpResult is returned with no network call, and onFinish then
                        // handles it like any other result.
                        return new HttpResult();
                    } else {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).addCancelPraiseCache(dynamicId, dynamicCommentId);
                    }
                }
                int times = 0;
                HttpResult result = null;
                // Repeats while the result is null or has status -168, up to maxRetries calls. For
                // example, results of -168, -168 and then 200 make three calls, while five results
                // of -168 return the fifth one.
                while ((result == null || result.getStatusCode() == -168) && times < maxRetries) {
                    MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    result = mineMainControllerProtocol.dynamicCancelPraise(context, dynamicId, dynamicCommentId);
                    times++;
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    // A success or a status of 400 both clear the pending cancel record. Any other
                    // outcome, including a null result, leaves the record in place.
                    HttpResult httpResult = (HttpResult) result;
                    if (httpResult != null && httpResult.isSuccess()) {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deleteCancelPraiseCache(dynamicId, dynamicCommentId);
                    } else if (httpResult != null && httpResult.getStatusCode() == 400) {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deleteCancelPraiseCache(dynamicId, dynamicCommentId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消点赞(带回调)
     *
     * @param context
     * @param dynamicId
     * @param dynamicCommentId
     * @param useCache
     */
    public void cancelPraiseWithCallback(final Context context, final int dynamicId, final int dynamicCommentId, final boolean useCache, final ResultCallback callback) {
        // Does the same work as cancelPraiseWithCache but also passes the raw result to the
        // callback. That result may be null or the short-circuit HttpResult.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                if (useCache) {
                    if (DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deletePraiseCache(dynamicId, dynamicCommentId)) {
                        return new HttpResult();
                    } else {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).addCancelPraiseCache(dynamicId, dynamicCommentId);
                    }
                }
                int times = 0;
                HttpResult result = null;
                while ((result == null || result.getStatusCode() == -168) && times < maxRetries) {
                    MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    result = mineMainControllerProtocol.dynamicCancelPraise(context, dynamicId, dynamicCommentId);
                    times++;
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    final HttpResult httpResult = (HttpResult) result;
                    if (callback != null) {
                        // The callback runs before the pending record is cleared. It also runs
                        // when the result is not an HttpResult, since the cast has already
                        // succeeded or thrown before this line.
                        callback.onResult(result);
                    }
                    if (httpResult != null && httpResult.isSuccess()) {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deleteCancelPraiseCache(dynamicId, dynamicCommentId);
                    } else if (httpResult != null && httpResult.getStatusCode() == 400) {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deleteCancelPraiseCache(dynamicId, dynamicCommentId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消点赞，直接走网络（不做缓存操作）
     */
    public void cancelPraiseOnline(final Context context, final int dynamicId, final int dynamicCommentId) {

        // Makes a single attempt with no retry loop and leaves DynamicCommentCacheManager
        // untouched.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                return mineMainControllerProtocol.dynamicCancelPraise(context, dynamicId, dynamicCommentId);

            }

            @Override
            public void onFinish(Object result) {
                try {
                    HttpResult httpResult = (HttpResult) result;
                    // An AccountsIntEvent carrying dynamicId is posted when the request fails or
                    // returns null, or when a successful body has code 403.
                    if (httpResult != null && httpResult.isSuccess()) {
                        if (httpResult.getResult() != null) {
                            JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                            // getInt throws when the body has no "code" field. The catch then
                            // swallows it and no event is posted.
                            int code = jsonObject.getInt("code");
                            if (code == 403) {
                                EventBus.getDefault().post(new AccountsIntEvent(dynamicId));
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new AccountsIntEvent(dynamicId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 点赞某条评论或回复
     *
     * @param context
     * @param dynamicId
     * @param dynamicCommentId
     * @param useCache
     */
    public void praiseDynamic(final Context context, final int dynamicId, final int dynamicCommentId, final boolean useCache) {
        // Passes a null callback, so only the cache bookkeeping in praiseDynamicWithCallback takes
        // effect.
        praiseDynamicWithCallback(context, dynamicId, dynamicCommentId, useCache, null);
    }

    /**
     * 点赞接口（带回调参数）
     *
     * @param context
     * @param dynamicId
     * @param dynamicCommentId
     * @param useCache
     * @param callback
     */
    public void praiseDynamicWithCallback(final Context context, final int dynamicId, final int dynamicCommentId, final boolean useCache, final ResultCallback callback) {
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                if (useCache) {
                    // The mirror of cancel-praise. A pending cancel for the same pair is deleted
                    // and no request is sent. Otherwise a pending praise is recorded before the
                    // request.
                    if (DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deleteCancelPraiseCache(dynamicId, dynamicCommentId)) {
                        return new HttpResult();
                    } else {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).addPraiseCache(dynamicId, dynamicCommentId);
                    }
                }
                int times = 0;
                HttpResult result = null;
                // Uses the same retry rule as the cancel methods: at most maxRetries calls,
                // repeating only on a null result or status -168.
                while ((result == null || result.getStatusCode() == -168) && times < maxRetries) {
                    Logger2.infoLegacy("dynamic comment request times:" + times);
                    MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    result = mineMainControllerProtocol.dynamicPraise(context, dynamicId, dynamicCommentId);
                    times++;
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    final HttpResult httpResult = (HttpResult) result;
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    // A success or a status of 400 clears the pending praise record. Other
                    // failures keep it.
                    if (httpResult != null && httpResult.isSuccess()) {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deletePraiseCache(dynamicId, dynamicCommentId);
                    } else if (httpResult != null && httpResult.getStatusCode() == 400) {
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).deletePraiseCache(dynamicId, dynamicCommentId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点赞某条评论或回复,直接走网络（不做缓存操作）
     *
     * @param context
     * @param dynamicId
     * @param dynamicCommentId
     */
    public void praiseOnline(final Context context, final int dynamicId, final int dynamicCommentId) {
        // Same flow as cancelPraiseOnline: one attempt, no cache, and an AccountsIntEvent on
        // failure or on a body code of 403.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                return mineMainControllerProtocol.dynamicPraise(context, dynamicId, dynamicCommentId);
            }

            @Override
            public void onFinish(Object result) {
                try {
                    final HttpResult httpResult = (HttpResult) result;

                    if (httpResult != null && httpResult.isSuccess()) {
                        if (httpResult.getResult() != null) {
                            JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                            int code = jsonObject.getInt("code");
                            if (code == 403) {
                                EventBus.getDefault().post(new AccountsIntEvent(dynamicId));
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new AccountsIntEvent(dynamicId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 评论动态,带重试机制
     *
     * @param context
     * @param model
     * @param fromAdd
     */
    public void publishComment(final Context context, final DynamicCommentModel model, boolean fromAdd) {
        // Pass true only when the comment is not yet in DynamicCommentCacheManager, such as on a
        // first send. A resend with false leaves the cache entry as it is.
        if (fromAdd) {
            // 添加至缓存
            DynamicCommentCacheManager.getInstance(context.getApplicationContext()).addComment(model);
        }
        // Read once before queueing, so every retry of this comment sends the same value.
        String cid = DeviceUtils2.getImeiFromMap(context);
        sendCommentWithRetry(context, cid, model);
    }

    private void sendCommentWithRetry(final Context context, final String cid, final DynamicCommentModel model) {
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = null;
                int i = 0;//循环次数
                // Each attempt rebuilds the full request from the model's current fields. Changes
                // made to the model during the retries are therefore picked up by later attempts.
                while ((result == null || result.getStatusCode() == -168) && i < maxRetries) {
                    Logger2.info(TAG, "执行发送 次数" + i);
                    MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    // replyType is turned into a boolean that is true only when it equals 1.
                    result = mineMainControllerProtocol.dynamicComment(context, cid, model.dynamicId, model.toUserId, model.parentId, model.toScreenName, model.content,
                            model.replyType == 1, model.dynamicType, model.uuid);
                    i++;
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                try {
                    final HttpResult httpResult = (HttpResult) result;
                    if (httpResult != null && httpResult.isSuccess()) {
                        Logger2.info(TAG, "发送成功");
                        JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                        // optInt stores 0 when the response has no "id". The model is then
                        // dispatched with code 1478529 and written back to the cache.
                        model.id = jsonObject.optInt("id");
                        ExtendOperationDispatcher.getInstance().dispatch(1478529
                                , model);
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).updateComment(model);
                    } else if (httpResult != null && !httpResult.isSuccess()) {
                        Logger2.info(TAG, "发送失败");
                        DynamicCommentCacheManager.getInstance(context.getApplicationContext()).updateComment(model);
                        EventBus.getDefault().post(new DynamicRefreshEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传 banner
     *
     * @param context
     * @param content
     * @param resultListener
     */
    public void uploadBanner2(final Context context, final String content, final ResultListener resultListener) {
        // Forwards the raw result, which may be null or a failed HttpResult, with no parsing and
        // no toast.
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                return mineMainControllerProtocol.uploadBanner(context, content);
            }

            @Override
            public void onFinish(Object result) {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * 关注好友
     *
     * @param context
     * @param friendId
     * @param followFlag
     */
    public void addFriendFollow(final Context context, final long friendId, final int followFlag, final ResultListener resultListener) {
        AccountController accountController = AccountController.getInstance();
        // When checkLoginOrRedirect returns false, nothing is queued and the listener is never
        // called.
        if (accountController.checkLoginOrRedirect(context, context.getResources().getString(R.string.login_if_youwant_something))) {
            TaskGroupHelper.addTaskForDynamicIoMsg(context, false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_9), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    return mineMainControllerProtocol.getAddFriendFollow(context, friendId, followFlag);
                }

                @Override
                public void onFinish(Object result) {
                    try {
                        final HttpResult httpResult = (HttpResult) result;
                        // The listener is called with true only on success. A failure with an
                        // error message shows no toast here, and one with an empty message shows
                        // the fallback toast. A null result throws and is caught silently.
                        if (httpResult.isSuccess()) {
                            ToastUtils2.showToastSafe(context.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_10));
                            if (resultListener != null) {
                                resultListener.onResult(true);
                            }
                        } else if (StringUtils.isEmpty(httpResult.getErrorMessage())) {
                            String message = DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_11);

                            ToastUtils2.showToastSafe(context.getApplicationContext(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * An id above zero means the post exists on the server, and colx is passed through to the
     * delete request. Otherwise the post is treated as a draft keyed by uuid. The draft is cleared
     * locally and a result already marked successful is returned, so onFinish shows the success
     * toast.
     */
    public void deleteDynamic2(final Context context, final HomeDynamicModel model, final int colx, final ResultListener resultListener) {
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_1), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                if (model.id > 0) {
                    MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                    return mineMainControllerProtocol.deleteDynamic(context, model.id, colx);
                } else {
                    //删除草稿
                    String uuid = model.uuid;
                    PublishShuoshuoController.getInstance(context).clearDraft(uuid);
                    HttpResult httpResult = new HttpResult();
                    httpResult.setSuccess(true);
                    return httpResult;
                }
            }

            @Override
            public void onFinish(Object result) {
                try {

                    final HttpResult httpResult = (HttpResult) result;
                    if (httpResult.isSuccess()) {
                        ToastUtils2.showToastSafe(context.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_2));
                        if (resultListener != null) {
                            // Passes the same model object back so the caller can remove it from
                            // its own list.
                            resultListener.onResult(model);
                        }
                    } else {
                        ToastUtils2.showToastSafe(context.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 举报动态，或者删除自己的动态
     *
     * @param context
     * @param dynamic_id
     * @param user_id
     * @param coluid
     * @param complain
     */
    public void complainDynamicDetail(final Context context, final int dynamic_id, final long user_id, final int coluid, final int complain) {
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_5),
                new TaskGroupHelper.TaskCallback() {

                    @Override
                    public Object onExcute() {
                        MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                        // Sends a fixed -1 in the argument after coluid. The complain value is
                        // passed through unchanged.
                        return mineMainControllerProtocol.complainDeleteDetail(context, dynamic_id, user_id, coluid, -1, complain);
                    }

                    @Override
                    public void onFinish(Object result) {
                        try {
                            HttpResult httpResult = (HttpResult) result;
                            // Picks one of three toasts: success, status 403, or any other
                            // failure. A null result throws and is caught, so no toast appears.
                            if (httpResult.isSuccess()) {
                                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_6));
                            } else if (httpResult.getStatusCode() == 403) {
                                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_7));
                            } else {
                                ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_8));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 删除动态评论
     *
     * @param context
     * @param dynamicId
     * @param commentId
     * @param resultListener
     */
    public void deleteComment(final Context context, final int dynamicId, final int commentId, final ResultListener resultListener) {
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_1), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                // The protocol takes commentId before dynamicId, the reverse of this method's
                // parameter order.
                return mineMainControllerProtocol.dynamicDeleteComment(context.getApplicationContext(), commentId, dynamicId);
            }

            @Override
            public void onFinish(Object result) {
                try {
                    final HttpResult httpResult = (HttpResult) result;
                    if (httpResult.isSuccess()) {
                        ToastUtils2.showToastSafe(context.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_2));
                        if (resultListener != null) {
                            // On success the listener receives the comment id, which
                            // removeCommentById can use to remove it from a local list.
                            resultListener.onResult(commentId);
                        }
                    } else {
                        ToastUtils2.showToastSafe(context.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 增加收藏
     *
     * @param context
     * @param dynamicId
     */
    public void addCollection(final Context context, final int dynamicId) {
        // The toast is shown before the request is queued, whatever its outcome. onFinish ignores
        // the result.
        ToastUtils2.showToastSafe(context.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_4));
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                MineMainControllerProtocol mineMainControllerProtocol = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class);
                return mineMainControllerProtocol.dynamicAddCollection(context, dynamicId);
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    public void refreshUnreadMsgCount(final Context context) {
        TaskGroupHelper.addTaskForDynamicIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // 取出未读动态
                DynamicDatabase dynamicDatabase = new DynamicDatabase(context.getApplicationContext());
                // A null list returns early. In that case neither the stored count nor dispatch
                // code -701 is touched.
                List<DynamicModel> unreadDynamicList = dynamicDatabase.getUnreadList();
                if (unreadDynamicList == null) {
                    return null;
                }
                int allCount = unreadDynamicList.size();
                if (allCount > 0) {
                    // The title given to the TopicStat comes from the first unread entry's
                    // avatar.medium, not from any post text.
                    String title = unreadDynamicList.get(0).avatar.medium;
                    TopicStat bean = new TopicStat();
                    bean.count = allCount;
                    bean.title = title;

                    // The stored count equals the number of unread rows. It is set to 0 when the
                    // list is empty, and -701 is dispatched in both cases.
                    DataSaverPrefs.getInstance(context).setDynamicMsgCount(allCount);
                    Logger2.info(TAG, "--->getNoReadMsgcount -->SHUOSHUO_MSG_COUNT :" + allCount);

                    ExtendOperationDispatcher.getInstance().dispatch(1478524, bean);
                } else {
                    DataSaverPrefs.getInstance(context).setDynamicMsgCount(0);
                }
                ExtendOperationDispatcher.getInstance().dispatch(-701, "");
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });

    }

    /**
     * 构建分享内容
     *
     * @param context
     * @param info
     * @param isChuanyueshuoshuo
     * @param imgUrl
     * @param shareType
     * @return
     */
    public BaseShareInfo buildShareInfo(final Context context, DynamicDetailModel info, boolean isChuanyueshuoshuo, String imgUrl, ShareType shareType) {
        BaseShareInfo shareInfo = new BaseShareInfo();

        // The share link is a fixed page address with the post id appended as the query string.
        String url = "http://m.dynamic.example/ss.html?" + info.id;

        boolean flag = StringUtils.isEmpty(url);

        if (flag) {
            url = "http://dynamic.example/";
        }

        shareInfo.setUrl(url);
        String title = null;
        String content = null;
        // Each case records its own statistics event. Share types without a case leave title and
        // content null, and the fallback string below then fills both.
        switch (shareType) {
            case WX_CIRCLES:
                StatisticsManager.onEvent(context, "ss-pyqfx");
                // Uses words as the title when it is present, and falls back to the post content.
                if (StringUtils.isEmpty(info.words)) {
                    title = info.content;
                } else {
                    title = info.words;
                }
                content = info.content;
                break;
            case WX_FRIENDS:
                StatisticsManager.onEvent(context, "ss-wxfx");
                // The friend-share title joins localized pieces with the poster's screen name and
                // the app name, while the content is the raw post text.
                title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_17) + info.screenName + DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_18) + context.getResources().getString(R.string.app_name) +DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_19);
                content = info.content;
                break;
            case QQ_ZONE:
            case QQ_FRIENDS:
                StatisticsManager.onEvent(context, "ss-kjfx");
                if (StringUtils.isEmpty(info.words)) {
                    title = info.content;
                } else {
                    title = info.words;
                }
                content = info.content;
                break;
            case SINA:
                StatisticsManager.onEvent(context, "ss-wbfx");
                title = StringUtils.isEmpty(info.words) ? info.content : info.words;
                // Both Weibo variants end with a closing quotation mark after info.content. Only
                // the non-cross version includes screenName.
                if (isChuanyueshuoshuo) {
                    //穿越分享
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_12) + context.getResources().getString(R.string.app_name) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_13) + info.content + "”";
                } else {
                    content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_14) + info.screenName + DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_15) + context.getResources().getString(R.string.app_name) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_16) + info.content + "”";
                }
                break;
        }

        // Empty titles and contents are replaced with the same localized fallback string, so the
        // share info never carries an empty title or content.
        title = StringUtils.isEmpty(title) ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_20) : title;
        content = StringUtils.isEmpty(content) ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_HomeDynamicController_string_20) : content;
        shareInfo.setTitle(title);
        shareInfo.setContent(content);

        // An image is attached only when imgUrl is non-empty. Otherwise the share has no media
        // info.
        if (!StringUtils.isEmpty(imgUrl)) {
            ShareImage shareImage = new ShareImage();
            shareImage.setImageUrl(imgUrl);
            shareInfo.setShareMediaInfo(shareImage);
        }
        return shareInfo;
    }

    /**
     * Mutates and returns the same list. Items with a positive sortPosition are taken out, sorted
     * in ascending order, and inserted at index sortPosition minus 1. For example, [A, B(3), C,
     * D(1)] becomes [A, C], then D goes in at 0 giving [D, A, C], then B goes in at 2 giving [D,
     * A, B, C].
     */
    public List<HomeDynamicModel> placeSortedItems(List<HomeDynamicModel> dynamicModels) {
        List<HomeDynamicModel> topDynamicData = new ArrayList<>();
        Iterator<HomeDynamicModel> iterator = dynamicModels.iterator();

        while (iterator.hasNext()) {
            HomeDynamicModel homeDynamicModel = iterator.next();
            // A null or non-positive sortPosition leaves the item in its natural order.
            if (homeDynamicModel.sortPosition != null && homeDynamicModel.sortPosition > 0) {
                topDynamicData.add(homeDynamicModel);
                iterator.remove();
            }
        }
        if (topDynamicData.size() > 0) {
            List<HomeDynamicModel> homeDynamicModels = sortBySortPosition(topDynamicData);
            // Ascending order matters here because each later index is counted against a list that
            // already holds the earlier pinned items. A sortPosition greater than the current size
            // plus 1 makes add throw IndexOutOfBoundsException, which is not caught here.
            for (HomeDynamicModel model : homeDynamicModels) {
                // 注意 这里的position 是从1开始的 所有要减一
                dynamicModels.add(model.sortPosition - 1, model);
            }
        }
        return dynamicModels;
    }

    /**
     * 排序
     *
     * @param list
     */
    public List<HomeDynamicModel> sortBySortPosition(List<HomeDynamicModel> list) {
        // Sorts in place by Integer.compareTo, and Collections.sort is stable, so two items with
        // the same position keep their relative order. A null sortPosition would throw, and
        // placeSortedItems passes only positive values.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                HomeDynamicModel obj1 = (HomeDynamicModel) lhs;
                HomeDynamicModel obj2 = (HomeDynamicModel) rhs;
                return obj1.sortPosition.compareTo(obj2.sortPosition);
            }
        });
        return list;
    }
}
