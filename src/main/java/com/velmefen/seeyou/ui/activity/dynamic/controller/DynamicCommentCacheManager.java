/*
 * Keeps failed praise, cancel-praise and comment sends in DynamicCommentFailedDatabase so they can
 * be retried. Each row's sendCacheType gives its kind: 1 for praise, 2 for cancel praise, and any
 * other value for a comment. The add and delete methods write or remove rows and log the outcome.
 * resendFailedCache reads every row on a background task and hands each one to
 * HomeDynamicController for the matching operation. All methods share one database object, opened
 * on first use.
 */
package com.velmefen.seeyou.ui.activity.dynamic.controller;

import android.content.Context;

import com.velmefen.seeyou.manager.database.DynamicCommentFailedDatabase;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

/**
 * @Description 互动离线模式： 描述评论发送失败时加入到数据库的缓存 模式为list
 */
public class DynamicCommentCacheManager {

    /**
     * Set by the first getInstance call, which fixes the context used for the database and for
     * retries; the public constructor builds separate managers that do not share this one.
     */
    private static DynamicCommentCacheManager instance;

    private Context context;
    public DynamicCommentCacheManager(Context context) {
        this.context = context;
    }

    private DynamicCommentFailedDatabase database = null;

    /**
     * Creates the database with the stored context on the first call and reuses it afterwards.
     */
    private DynamicCommentFailedDatabase getDatabase() {
        if (database == null)
            database = new DynamicCommentFailedDatabase(context);
        return database;
    }

    public static DynamicCommentCacheManager getInstance(Context context) {
        if (instance == null)
            instance = new DynamicCommentCacheManager(context);
        return instance;
    }

    /**
     * 取消点赞失败添加到本地缓存
     *
     * @param dynamicId
     * @param dynamicType
     */
    public void addCancelPraiseCache(int dynamicId, int dynamicType) {
        DynamicCommentModel model = new DynamicCommentModel();
        model.dynamicId = dynamicId;
        model.dynamicType = dynamicType;
        // 2 marks a cancel-praise row; resendFailedCache sends it again through
        // cancelPraiseWithCache.
        model.sendCacheType = 2;
        boolean isSuc = false;
        isSuc = getDatabase().addComment(model);
        Logger2.infoLegacy("dynamic comment cancel praise add:" + dynamicId + ";type:" + dynamicType + ";isSucess:" + isSuc);
    }

    /**
     * 点赞失败添加到本地缓存
     *
     * @param dynamicId
     * @param dynamicType
     */
    public void addPraiseCache(int dynamicId, int dynamicType) {
        DynamicCommentModel model = new DynamicCommentModel();
        model.dynamicId = dynamicId;
        model.dynamicType = dynamicType;
        // 1 marks a praise row, which is retried through praiseDynamic.
        model.sendCacheType = 1;
        boolean isSuc = false;
        isSuc = getDatabase().addComment(model);
        Logger2.infoLegacy("dynamic comment praise add:" + dynamicId + ";type:" + dynamicType + ";isSucess:" + isSuc);
    }

    /**
     * 评论发送失败时添加到本地缓存
     *
     * @param comment
     */
    public void addComment(DynamicCommentModel comment) {
        boolean isSuc = false;
        // The comment is stored as given, so its sendCacheType must be neither 1 nor 2 for
        // resendFailedCache to publish it as a comment.
        isSuc = getDatabase().addComment(comment);

        Logger2.infoLegacy("dynamic comment add:" + comment.uuid + ";isSuccess:" + isSuc);
    }

    /**
     * 删除取消点赞的本地缓存
     *
     * @param dynamicId
     * @param dynamicType
     */
    public boolean deleteCancelPraiseCache(int dynamicId, int dynamicType) {
        boolean isSuc = false;
        DynamicCommentModel comment = new DynamicCommentModel();
        comment.dynamicId = dynamicId;
        comment.dynamicType = dynamicType;
        comment.sendCacheType = 2;
        // Deletes by dynamic id, type and cache type rather than by uuid, so it matches rows built
        // by addCancelPraiseCache.
        isSuc = getDatabase().deleteByDynamic(comment);
        Logger2.infoLegacy("dynamic comment cancel praise delete:" + dynamicId + ";type:" + dynamicType + ";isSucess:" + isSuc);
        return isSuc;
    }

    /**
     * Replaces the cached copy of a comment (found by uuid) with the given model, for example
     * once the server has given it an id. A comment that is not cached is not added.
     *
     * @param comment
     */
    public void updateComment(DynamicCommentModel comment) {
        boolean isSuc = false;
        // The add runs only after the delete succeeds, so isSuc reports the add result and stays
        // false when nothing was removed.
        if (getDatabase().deleteByUuid(comment)) {
            isSuc = getDatabase().addComment(comment);
        }
        Logger2.infoLegacy("dynamic comment update:" + comment.uuid + ";isSuccess:" + isSuc);
    }

    /**
     * 删除评论或点赞的本地缓存
     *
     * @param comment
     */
    public void deleteComment(DynamicCommentModel comment) {
        boolean isSuc = false;
        isSuc = getDatabase().deleteByUuid(comment);
        Logger2.infoLegacy("dynamic comment delete:" + comment.uuid + ";isSucess:" + isSuc);
    }

    /**
     * 删除点赞本地缓存
     *
     * @param dynamicId
     * @param dynamicType
     */
    public boolean deletePraiseCache(int dynamicId, int dynamicType) {
        boolean isSuc = false;
        DynamicCommentModel comment = new DynamicCommentModel();
        comment.dynamicId = dynamicId;
        comment.dynamicType = dynamicType;
        // Uses the same match as deleteCancelPraiseCache, but for praise rows with cache type 1.
        comment.sendCacheType = 1;
        isSuc = getDatabase().deleteByDynamic(comment);

        Logger2.infoLegacy("dynamic comment praise delete:" + dynamicId + ";type:" + dynamicType + ";isSucess:" + isSuc);
        return isSuc;
    }

    /**
     * 重新发送本地缓存的所有操作（点赞、取消点赞、评论）
     */
    public void resendFailedCache() {
        try {
            // The list read in onExcute is handed to onFinish as its result; a null or empty list
            // ends the retry with nothing sent.
            TaskGroupHelper.addTaskWithIoMsg(context, true,"",new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute()  {
                    List<DynamicCommentModel> listModel = null;
                    Logger2.infoLegacy("dynamic comment get failed list:");
                    listModel = getDatabase().getFailedList();
                    return listModel;
                }

                @Override
                public void onFinish(Object result) {
                    List<DynamicCommentModel> listModel = (List<DynamicCommentModel>) result;
                    if (null == listModel || listModel.size() == 0)
                        return;

                    // 遍历进行发送
                    Logger2.infoLegacy("dynamic comment failed list:" + listModel.size());
                    // Dispatches on sendCacheType, and each retry passes false as its last
                    // argument; this loop does not delete any rows.
                    for (DynamicCommentModel model : listModel) {
                        if (model.sendCacheType == 1) {
                            // 点赞
                            HomeDynamicController.getInstance().praiseDynamic(context, model.dynamicId, model.dynamicType, false);

                        }else if (model.sendCacheType == 2) {
                            // 取消点赞
                            HomeDynamicController.getInstance().cancelPraiseWithCache(context, model.dynamicId, model.dynamicType, false);
                        }else {
                            // 发送评论
                            HomeDynamicController.getInstance().publishComment(context, model, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure while scheduling the task is printed and dropped.
            e.printStackTrace();
        }

    }
}
