/*
 * Reads the user's coin balance and new-action tip from the server and reports successful shares
 * for a coin task. Share state lives in FileStorage under keys suffixed with the latest user
 * timestamp, and the pending task and product ids are kept there too. reportShare picks the first
 * platform not yet marked shared, and submitShareSuccess posts it on a background task. It retries
 * until the post succeeds, then marks the platform shared and clears both ids so later reports
 * stop. getUCoinCount and checkUCoinNewActionTip make their network calls on the calling thread.
 */
package com.velmefen.seeyou.ui.activity.my.coin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 副币相关逻辑
 */
public class MyCoinManager {

    /**
     * Lazy singleton with no state of its own; all data lives in FileStorage and prefs.
     */
    private static MyCoinManager instance;

    public static MyCoinManager getInstance() {
        if (instance == null) {
            instance = new MyCoinManager();
        }
        return instance;
    }

    /**
     * 获取 我币数
     */
    public String getUCoinCount(Context mContext) {
        // Returns an empty string when offline, on a failed or empty result or on a parse error; a
        // missing total_currency also gives an empty string.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            HttpResult httpResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getMyUCoinCountresult(mContext);
            if (httpResult.isSuccess() && !StringUtils.isEmpty(httpResult.getResult().toString())) {
                String response = httpResult.getResult().toString();
                try {
                    JSONObject json = new JSONObject(response);
                    String myUCoin = json.optString("total_currency");
                    return myUCoin;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 获取副币问题
     */
    public void checkUCoinNewActionTip(final Context mContext) {
        try {
            // Returns at once on the main thread, so callers must run this on a worker thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                return;
            }
            // The tip is only fetched when the stored flag equals 1 and the device is connected.
            if (DataSaverPrefs.getInstance(mContext).getAppV31UcoinFlag() == 1
                    && NetworkUtils.isConnected(mContext)) {
                try {
                    HttpResult httpResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getUCoinNewAcitonTip(mContext);
                    // A null or failed result leaves the stored flag unchanged.
                    if (httpResult != null && httpResult.isSuccess()) {
                        String response = httpResult.getResult().toString();
                        JSONObject json = new JSONObject(response);
                        String last_product_id = json.optString("product_id");
                        String preProductId = DataSaverPrefs.getInstance(mContext)
                                .getUcoinActionId();
                        // For example product_id 57 against a stored 56 sets the new-action flag
                        // and dispatches -409; an empty id, 0 or an equal id clears the flag. The
                        // stored id is only read here.
                        if (!TextUtils.isEmpty(last_product_id) && !last_product_id.equals("0")
                                && !last_product_id.equals(preProductId)) {
                            DataSaverPrefs.getInstance(mContext).setUcoinNewAction(true);
                            // The dispatch is posted to the main looper because this method runs
                            // on a worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // 发送消息
                                    ExtendOperationDispatcher.getInstance().dispatch(-409, "");
                                }
                            });
                        } else {
                            DataSaverPrefs.getInstance(mContext).setUcoinNewAction(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 同步本地数据到服务器
     */
    public void reportShare(final Context context, int taskId, int productId, ShareSuccessCallback callback) {
        try {
            // Nothing is sent offline, or when both ids are 0, which is the state
            // submitShareSuccess leaves after a success.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            if (taskId == 0 && productId == 0) {
                return;
            }
            // Platforms are tried in the order Weibo (type 1), QQ (0), WeChat friend (2), and at
            // most one is submitted per call.
            if (!isWeiboShared(context)) {
                submitShareSuccess(context, 1, taskId, productId, callback);
            } else if (!isQqShared(context)) {
                submitShareSuccess(context, 0, taskId, productId, callback);
            } else if (!isWxFriendShared(context)) {
                submitShareSuccess(context, 2, taskId, productId, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isQqShared(Context context) {
        String key = "share_qq_success_" + UserController.getInstance().getLatestTimestamp(context);
        // A missing key reads as true, so a platform counts as shared until false has been stored
        // for the current user.
        return FileStorage.getBoolean(context, key, true);
    }

    private boolean isWxFriendShared(Context context) {
        String key = "share_wxfriend_success_" + UserController.getInstance().getLatestTimestamp(context);
        return FileStorage.getBoolean(context, key, true);
    }


    private boolean isWeiboShared(Context context) {
        String key = "share_weibo_success_" + UserController.getInstance().getLatestTimestamp(context);
        return FileStorage.getBoolean(context, key, true);
    }



    /**
     * 获取任务id
     */
    public int getCurrencyTaskId(Context context) {
        // The FileStorage int calls take the key first and the context second, unlike the boolean
        // calls.
        return FileStorage.getInt("currency_task_id", context, 0);
    }

    /**
     * 获取产品id
     */
    public int getProductId(Context context) {
        return FileStorage.getInt("product_id", context, 0);
    }

    public void setCurrencyTaskId(Context context, int taskId) {
        FileStorage.putInt("currency_task_id", taskId, context);
    }

    public void setProductId(Context context, int productId) {
        FileStorage.putInt("product_id", productId, context);
    }

    public void putQqShareSuccess(Context context, boolean isSuccess) {
        String key = "share_qq_success_" + UserController.getInstance().getLatestTimestamp(context);
        FileStorage.putBoolean(context, key, isSuccess);
    }

    public void putWxFriendShareSuccess(Context context, boolean isSuccess) {
        String key = "share_wxfriend_success_" + UserController.getInstance().getLatestTimestamp(context);
        FileStorage.putBoolean(context, key, isSuccess);
    }

    public void putWeiboShareSuccess(Context context, boolean isSuccess) {
        String key = "share_weibo_success_" + UserController.getInstance().getLatestTimestamp(context);
        FileStorage.putBoolean(context, key, isSuccess);
    }

    /**
     * effect  分享成功反馈
     */
    private void submitShareSuccess(final Context context, final int shareType, final int taskId, final int productId, final ShareSuccessCallback callback) {
        try {

            // Returns without sending or calling back when the user is logged out or offline.
            if (!UserController.getInstance().isLoggedIn(context)) {
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            TaskGroupHelper.addTaskForBackgroundNetwork(context, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {

                        HttpResult httpResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                                .postShareSuccess(context, shareType, taskId, productId);
                        // Retries with no limit. Each failure marks the platform unshared so
                        // reportShare would choose it again, then waits 30 s and posts again,
                        // holding the background task until success. An interrupted sleep is
                        // logged and the loop carries on.
                        while (httpResult.isSuccess() == false) {
                            if (shareType == 1) {
                                putWeiboShareSuccess(context, false);
                            } else if (shareType == 0) {
                                putQqShareSuccess(context, false);
                            } else if (shareType == 2) {
                                putWxFriendShareSuccess(context, false);
                            }
                            try {
                                Thread.sleep(30000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            httpResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                                    .postShareSuccess(context, shareType, taskId, productId);
                        }
                        if (shareType == 1) {
                            putWeiboShareSuccess(context, true);
                        } else if (shareType == 0) {
                            putQqShareSuccess(context, true);
                        } else if (shareType == 2) {
                            putWxFriendShareSuccess(context, true);
                        }
                        // Clearing both ids to 0 makes later reportShare calls return early until
                        // new ids are set.
                        getInstance().setCurrencyTaskId(context, 0);
                        getInstance().setProductId(context, 0);
                        // The callback is invoked from onExcute, before onFinish.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } catch (Exception e) {
                        // Any exception ends the task with it only logged, and the callback is
                        // then skipped.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object obj) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Notified once after the server accepts a share.
     */
    public interface ShareSuccessCallback {
        public void onSuccess();
    }

}
