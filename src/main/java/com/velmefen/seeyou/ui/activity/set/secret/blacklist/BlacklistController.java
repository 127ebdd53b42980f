/*
 * Keeps a local list of blocked ids, stored as a serialized string list in one cache file. It also
 * keeps a blacklist version and a sent flag in FileStorage, under keys that end with
 * UserController's latest timestamp, so each timestamp has its own values. sendBlacklistToServer
 * is skipped once the sent flag is set; otherwise it reads the list from FriendCacheManager in a
 * TaskGroupHelper task and logs how many ids it collected. Each cache access catches and prints
 * exceptions, so a failed read makes lookups return false and leaves writes undone.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import friendcache.FriendCacheManager;

import java.util.ArrayList;
import java.util.List;

public class BlacklistController {

    private static final String TAG = "BlackListController";
    private static final String BLACK_LIST_FILE = "black_list_file";

    static BlacklistController instance;


    public static BlacklistController getInstance() {
        if (instance == null) {
            instance = new BlacklistController();
        }
        return instance;
    }

    /**
     * Defaults to false when no flag is stored under the current timestamp, so a new timestamp
     * counts as not yet sent.
     */
    private boolean isSended(Context context) {
        return FileStorage.getBoolean(context, "is_sended_black_list_" + UserController.getInstance().getLatestTimestamp(context), false);
    }

    /**
     * 保存黑名单版本
     */
    public void saveVersion(Context context, String version) {
        // The version and the sent flag use the same timestamp suffix, so both move to new keys
        // together when the timestamp changes.
        FileStorage.saveString("black_list_version_" + UserController.getInstance().getLatestTimestamp(context), version, context);
    }

    /**
     * 获取黑名单版本
     */
    public String getVersion(Context context) {
        return FileStorage.getString("black_list_version_" + UserController.getInstance().getLatestTimestamp(context), context);
    }

    /**
     * 标记是否发送了黑名单
     */
    public void setSended(Context context, boolean isSended) {
        FileStorage.saveBoolean(context, "is_sended_black_list_" + UserController.getInstance().getLatestTimestamp(context), isSended);
    }

    /**
     * 加入到黑名单列表
     */
    public void addToBlacklist(Context context, String cacheKey) {
        try {
            // The cast assumes the file holds the list written by saveObject. A missing file gives
            // null, which starts a new list. Keys are not checked for duplicates, so adding the
            // same key twice stores it twice.
            List<String> cacheKeyList = (List<String>) CacheUtils.readObject(context, BLACK_LIST_FILE);
            if (cacheKeyList == null) {
                cacheKeyList = new ArrayList<>();
            }
            cacheKeyList.add(cacheKey);
            CacheUtils.saveObject(context, cacheKeyList, BLACK_LIST_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入到黑名单列表
     */
    public void addAllToBlacklist(Context context, List<String> cacheKeys) {
        try {
            // Null or empty input returns before the file is read or rewritten.
            if (cacheKeys == null || cacheKeys.size() == 0) {
                return;
            }
            List<String> cacheKeyList = (List<String>) CacheUtils.readObject(context, BLACK_LIST_FILE);
            if (cacheKeyList == null) {
                cacheKeyList = new ArrayList<>();
            }
            cacheKeyList.addAll(cacheKeys);
            CacheUtils.saveObject(context, cacheKeyList, BLACK_LIST_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取黑名单列表并输出其大小日志
     */
    public void sendBlacklistToServer(Context context) {
        //如果判断已发送过,就不再发送
        if (isSended(context)) {
            Logger2.info(TAG, "\u53d1\u9001\u9ed1\u540d\u5355\u5217\u8868\u5230tcp\u670d\u52a1\u5668\uff0c\u5df2\u7ecf\u53d1\u9001\u8fc7\u670d\u52a1\u5668\u5217\u8868\u4e86");
            return;
        }
        // The ids come from FriendCacheManager, not from the local cache file. The read runs in
        // onExcute and its result arrives in onFinish.
        TaskGroupHelper.addTaskForOtherIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return FriendCacheManager.getInstance(context).getBlacklist();
            }

            @Override
            public void onFinish(Object result) {
                List<AddFriendModel> response = (List<AddFriendModel>) result;
                // A null or empty result ends here. Otherwise each fuid becomes a string, so fuid
                // 42 becomes "42", and the count of collected ids is logged.
                if (response == null || response.size() == 0) {
                    return;
                }
                List<String> fuids = new ArrayList<String>();
                for (AddFriendModel model : response) {
                    fuids.add(model.fuid + "");
                }
                Logger2.info(TAG, "\u53d1\u9001\u9ed1\u540d\u5355\u5217\u8868\u5230tcp\u670d\u52a1\u5668\uff0c\u5927\u5c0f\u4e3a\uff1a" + fuids.size());
                if (fuids.size() > 0) {
                }
            }
        });
    }


    /**
     * 判断是否在黑名单列表
     */
    public boolean isInBlacklist(Context context, String uuId) {
        try {
            // An empty id, or an empty or unreadable cache, gives false. Otherwise it scans the
            // list in order and compares each entry with StringUtils.isEqual.
            if (StringUtils.isEmpty(uuId)) {
                return false;
            }
            List<String> cacheKeyList = (List<String>) CacheUtils.readObject(context, BLACK_LIST_FILE);
            if (cacheKeyList == null || cacheKeyList.size() == 0) {
                return false;
            }
            for (String string : cacheKeyList) {
                if (StringUtils.isEqual(uuId, string)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从本地黑名单中移除
     */
    public void removeFromBlacklist(Context context, String uuId) {
        try {
            if (StringUtils.isEmpty(uuId)) {
                return;
            }
            List<String> cacheKeyList = (List<String>) CacheUtils.readObject(context, BLACK_LIST_FILE);
            if (cacheKeyList == null || cacheKeyList.size() == 0) {
                return;
            }
            // The break right after remove ends the for-each before its iterator is used again on
            // the changed list. Only the first match is removed, so a key that was added twice is
            // still present once.
            for (String string : cacheKeyList) {
                if (StringUtils.isEqual(uuId, string)) {
                    cacheKeyList.remove(string);
                    break;
                }

            }
            // The list is written back even when no entry matched.
            CacheUtils.saveObject(context, cacheKeyList, BLACK_LIST_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
