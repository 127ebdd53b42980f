/*
 * Holds the feedback screen's data logic: it caches feedback lists on disk, fetches the feedback
 * bundle from the account server (decrypting it when needed), keeps contact values and reply flags
 * in FileStorage, and sorts or searches feedback models. Before some feedback is sent,
 * uploadDatabasesAndRun asks shouldUploadDatabases whether local databases must be uploaded first.
 * If so, it starts four or five uploads through the database upload controllers without waiting.
 * Each upload's callback bumps an atomic counter, and the caller's Runnable runs once the counter
 * reaches the number of uploads started. submitDefaultFeedbackAsync chains these on a background
 * task: uploads first, then the default feedback submission.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import app.AppContextHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.my.feedback.database.BaobaojiUploadController;
import com.velmefen.seeyou.ui.activity.my.feedback.database.PeriodUploadController;
import com.velmefen.seeyou.ui.activity.my.feedback.database.PregnancyUploadController;
import com.velmefen.seeyou.ui.activity.my.feedback.database.RecordUploadController;
import com.velmefen.seeyou.ui.activity.my.feedback.database.ReducePlanUploadController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedBackController {
    /**
     * Key used by both loadCachedFeedbacks and saveCachedFeedbacks; renaming it makes an existing
     * cache unreadable by this code.
     */
    public static final String CACHE_FILE = "feedback_cache_file";
    private String tag = "FeedBackController";
    private Context appContext;
    /**
     * Completion counter for uploadAllDatabases, compared against 5 in runIfAllUploaded.
     */
    private AtomicInteger uploadCount = new AtomicInteger(0);
    /**
     * Completion counter for uploadDatabases, compared against 4 in runIfDbUploadsDone; kept apart
     * from uploadCount so the two variants count independently.
     */
    private AtomicInteger dbSyncCount = new AtomicInteger(0);

    /**
     * The application context is captured once here and reused by every instance method that does
     * not take a Context argument.
     */
    private FeedBackController() {
        appContext = AppContextHolder.getContext();
    }

    /**
     * Holder idiom: instance is built on first access to this class, i.e. the first getInstance
     * call, under the JVM's class-initialisation locking.
     */
    private static class FeedBackControllerHolder {
        private static FeedBackController instance = new FeedBackController();
    }

    /**
     * No condition is checked; this always returns true.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 读取缓存的反馈列表
     *
     * @param context
     * @return
     */
    public List<FeedBackModel> loadCachedFeedbacks(Context context) {
        try {
            // Any failure to read or cast the cached object is printed and replaced by a new empty
            // list.
            return (List<FeedBackModel>) CacheUtils.readObject(context, CACHE_FILE);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void saveCachedFeedbacks(Context context, List<FeedBackModel> cacheFeedBackModels) {
        // Writes the whole list under CACHE_FILE, replacing any earlier cache.
        CacheUtils.writeObject(context, cacheFeedBackModels, CACHE_FILE);
    }

    /**
     * 拉取反馈的全部数据
     *
     * @param go
     * @param link
     * @param baobaojiChatUseFeedbackVersion
     * @return
     */
    public FeedBackAllModel fetchFeedbackAll(String go, String link, boolean baobaojiChatUseFeedbackVersion) {
        // Stays null, and is returned as null, when the network is unavailable, the request fails,
        // the final JSON is blank, or any step throws.
        FeedBackAllModel feedBackAllModel = null;
        try {
            if (NetworkUtils.isNetworkAvailable(appContext.getApplicationContext())) {
                HttpResult result = AccountManager.getInstance().queryMessages(appContext, go, link,
                        baobaojiChatUseFeedbackVersion);
                if (result.isSuccess()) {
                    String json = result.getResult().toString();
                    // The mode/data decryption step is skipped entirely when
                    // AppPackageChecker.isJingqiApp() is true, and then the raw response text is
                    // parsed directly.
                    if (!AppPackageChecker.isJingqiApp()) {
                        JSONObject obj = JSON.parseObject(json);// 参数解密处理
                        if (obj != null && obj.getIntValue("mode") == 1) {
                            String data = obj.getString("data");
                            // The decrypted text replaces json, so the blank check and parsing
                            // below work on the plaintext.
                            json = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).decrypt(data);
                        }
                    }
                    if (!StringUtils.isBlank(json)) {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                        feedBackAllModel = new FeedBackAllModel(jsonObject, appContext);
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors from org.json also land here, leaving feedBackAllModel null.
            e.printStackTrace();
        }
        return feedBackAllModel;
    }


    /**
     * 在后台上传数据库并提交一条默认反馈
     */
    public void submitDefaultFeedbackAsync() {
        TaskManager.getInstance().submitRunnable("feed_back_task", new Runnable() {
            @Override
            public void run() {
                // Type 594 is in the shouldUploadDatabases list, so the upload step always runs
                // here whatever the string content is; the send waits for the upload callbacks.
                uploadDatabasesAndRun(594, DynamicLangController.getPluginString(R.string.account_FeedBackController_string_2), new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The same type 594 is passed to the server, with an empty second
                            // text.
                            sendFeedback(DynamicLangController.getPluginString(R.string.account_FeedBackController_string_3), "", 594);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交反馈信息
     */
    private void sendFeedback(String feekback,String toOblatia, int sendtype) {
        // Delegates to AccountManager with the fixed values 0 and an empty list for the last two
        // arguments.
        AccountManager.getInstance().submitFeedback(appContext, feekback, toOblatia, sendtype, 0, new ArrayList<>());
    }

    /**
     * 上传全部数据库（含宝宝记），五个上传都结束后执行回调
     */
    private void uploadAllDatabases(Runnable runnable) {
        // Reset before any upload starts so only this round's five callbacks are counted.
        uploadCount.set(0);
        // Each upload controller calls its Runnable once on every path (skip, success or failure),
        // so five increments reach the threshold.
        RecordUploadController.getInstance().uploadRecordDb(appContext, new Runnable() {
            public void run() {
                uploadCount.incrementAndGet();
                runIfAllUploaded(runnable);
            }
        });
        BaobaojiUploadController.getInstance().uploadBaobaojiDb(appContext, new Runnable() {
            public void run() {
                uploadCount.incrementAndGet();
                runIfAllUploaded(runnable);
            }
        });
        ReducePlanUploadController.getInstance().uploadReducePlanDatabase(appContext, new Runnable() {
            public void run() {
                uploadCount.incrementAndGet();
                runIfAllUploaded(runnable);
            }
        });
        PeriodUploadController.getInstance().uploadPeriodDb(appContext, new Runnable() {
            public void run() {
                uploadCount.incrementAndGet();
                runIfAllUploaded(runnable);
            }
        });
        PregnancyUploadController.getInstance().uploadPregnancyDb(appContext, new Runnable() {
            public void run() {
                uploadCount.incrementAndGet();
                runIfAllUploaded(runnable);
            }
        });
    }

    /**
     * 上传除宝宝记外的数据库，四个上传都结束后执行回调
     */
    private void uploadDatabases(Runnable runnable) {
        // Reset before starting so the four callbacks below count from zero.
        dbSyncCount.set(0);
        RecordUploadController.getInstance().uploadRecordDb(appContext, new Runnable() {
            public void run() {
                dbSyncCount.incrementAndGet();
                runIfDbUploadsDone(runnable);
            }
        });
        ReducePlanUploadController.getInstance().uploadReducePlanDatabase(appContext, new Runnable() {
            public void run() {
                dbSyncCount.incrementAndGet();
                runIfDbUploadsDone(runnable);
            }
        });
        PeriodUploadController.getInstance().uploadPeriodDb(appContext, new Runnable() {
            public void run() {
                dbSyncCount.incrementAndGet();
                runIfDbUploadsDone(runnable);
            }
        });
        PregnancyUploadController.getInstance().uploadPregnancyDb(appContext, new Runnable() {
            public void run() {
                dbSyncCount.incrementAndGet();
                runIfDbUploadsDone(runnable);
            }
        });
    }

    /**
     * The threshold 5 must equal the number of uploads started in uploadAllDatabases; adding or
     * removing one means changing it.
     */
    private void runIfAllUploaded(Runnable runnable) {
        if (uploadCount.get() >= 5 && runnable != null) {
            runnable.run();
        }
    }

    /**
     * The threshold 4 matches the four uploads started in uploadDatabases.
     */
    private void runIfDbUploadsDone(Runnable runnable) {
        if (dbSyncCount.get() >= 4 && runnable != null) {
            runnable.run();
        }
    }

    /**
     * 满足条件时先上传数据库再执行 runnable，否则直接执行 runnable
     *
     * @param type     日志类型
     * @param content  日志内容
     * @param runnable
     */
    public void uploadDatabasesAndRun(int type, String content, Runnable runnable) {
        // Unboxed in the if below; shouldUploadDatabases returns a primitive, so it is never null.
        Boolean isNeedUpload = shouldUploadDatabases(type, content);
        if (isNeedUpload) {
            try {
                // The account stub decides whether the baby database is included: five uploads if
                // true, four if false.
                if (ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class).needUploadBaobaojiDBWhenFeedbackRecordIssue()) {
                    uploadAllDatabases(runnable);
                } else {
                    uploadDatabases(runnable);
                }
            } catch (Exception e) {
                // If the stub call throws, no upload starts and the runnable is not run.
                e.printStackTrace();
            }
        } else {
            // A null runnable is allowed and simply skipped.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 是否需要上传数据库：内容包含指定文字，或日志类型在列表中
     *
     * @param type    日志类型
     * @param content 日志内容
     * @return
     */
    public boolean shouldUploadDatabases(int type, String content) {
        // The match text comes from a plugin string resource, so which content triggers an upload
        // follows the current language.
        if (!StringUtils.isEmpty(content)
                && content.contains(DynamicLangController.getPluginString(R.string.account_FeedBackController_string_1))) {
            return true;
        }
        // Eleven fixed type codes trigger an upload. For example, type 594 returns true; type 1
        // with empty content returns false.
        if (type == 8
                || type == 594
                || type == 445
                || type == 131
                || type == 136
                || type == 451
                || type == 100
                || type == 138
                || type == 253
                || type == 632
                || type == 243) {
            return true;
        }
        return false;
    }

    public String getPhoneFeedback() {
        // Reads the value stored by setPhoneFeedback under the same key.
        String phoneFeedback = FileStorage.getString("phone_feedback",
                appContext);
        return phoneFeedback;
    }

    public String getQqFeedback() {
        // Reads the value stored by setQqFeedback under the same key.
        String qqFeedback = FileStorage.getString("qq_feedback",
                appContext);
        return qqFeedback;
    }

    public void setHasNewOblatiaReply(Context context, boolean hasNewOblatiaReply) {
        // The key adds UserController's latest timestamp to a fixed prefix, so the flag is
        // separate for each timestamp value.
        String meiyoukey = "has_new_oblatia_replay_"
                + UserController.getInstance().getLatestTimestamp(context);
        FileStorage.putBoolean(context, meiyoukey, hasNewOblatiaReply);
    }

    public boolean hasNewOblatiaReply(Context context) {
        String oblatiaKey = "has_new_oblatia_replay_"
                + UserController.getInstance().getLatestTimestamp(context);
        // Built the same way as the setter's key; defaults to false when nothing was stored for
        // it.
        return FileStorage.getBoolean(context, oblatiaKey,
                false);
    }

    /**
     * Linear search returning the position of the first tag whose id equals tag_id. For example,
     * ids [3, 7, 7] with tag_id 7 give 1; a null or empty list, or no match, gives -1.
     */
    public int findTagIndex(int tag_id, List<FeedBackTagsModel> tags) {
        int index = -1;
        try {
            if (tags != null && tags.size() != 0) {
                for (int i = 0; i < tags.size(); i++) {
                    FeedBackTagsModel tag = tags.get(i);
                    if (tag.id == tag_id) {
                        index = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * The context argument is not used; every caller gets the single holder instance.
     */
    public static FeedBackController getInstance(Context context) {
        return FeedBackControllerHolder.instance;
    }

    /**
     * 设置反馈是否有新回复
     *
     * @param context
     * @param hasNewReply
     */
    public void setHasNewReply(Context context, boolean hasNewReply) {
        // Uses the "has_new_replay_" prefix, separate from the oblatia reply flag. The key is
        // likewise per getLatestTimestamp value.
        String key = "has_new_replay_"
                + UserController.getInstance().getLatestTimestamp(context);
        FileStorage.putBoolean(context, key, hasNewReply);
    }

    /**
     * 是否有新的回复消息
     *
     * @param context
     * @return
     */
    public boolean hasNewReply(Context context) {
        // Must match the key built in setHasNewReply, or the stored flag is never found; defaults
        // to false.
        String key = "has_new_replay_"
                + UserController.getInstance().getLatestTimestamp(context);
        return FileStorage.getBoolean(context, key, false);
    }


    /**
     * Uses the captured application context, like the getter, so both use the same FileStorage
     * context.
     */
    public void setPhoneFeedback(String phone) {
        FileStorage.putString("phone_feedback",
                phone, appContext);
    }

    public void setQqFeedback(String qq) {
        FileStorage.putString("qq_feedback", qq,
                appContext);
    }


    /**
     * 按时间倒序排序
     *
     * @return
     */
    public List<FeedBackModel> sortFeedbacksByTime(List<FeedBackModel> feedBackModels) {
        try {
            // Newest first: compare returns 1 when o2 is later than o1, so o1 sorts after it. For
            // times 10 and 20, compare(10, 20) gives 1 and 20 comes first. The list is sorted in
            // place.
            Collections.sort(feedBackModels, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Date dt1 = ((FeedBackModel) o1).getCalendar().getTime();
                    Date dt2 = ((FeedBackModel) o2).getCalendar().getTime();
                    if (dt2.compareTo(dt1) > 0) {
                        return 1;
                    } else if (dt2.compareTo(dt1) < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
            // An exception during sorting, for example from a model whose getCalendar() returns
            // null, is printed and the same list object is still returned.
            e.printStackTrace();
        }
        return feedBackModels;
    }

}
