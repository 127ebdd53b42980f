/*
 * A process-wide singleton that fronts baby-profile work. It builds and normalises BabyModel
 * values, and it forwards list, create, update, delete and lookup requests to the
 * CalendarForMineStub that ProtocolInterpreter supplies. Slow lookups go through TaskGroupHelper,
 * which returns each result to a ResultCallback in onFinish. Nickname updates and last-record
 * queries go through the owned BabyManager. A display flag lives in an MMKV store whose key ends
 * with the value getUserId returns. Changes are announced on EventBus or through the Router, and
 * stateless helpers handle nickname length limits, CJK counting and date spans.
 */
package com.velmefen.seeyou.ui.activity.baby.controller;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.baby.manager.BabyManager;
import com.velmefen.seeyou.ui.activity.baby.mode.BabyLastRecordModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.util.SharedPrefsCache;
import app.AppContextHolder;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import common.callback.Callback2;
import emoji.EmojiManager;
import events.BabyInfoChangedEvent;
import events.CheckedBabyDeletedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyController extends VelmefenController {
    /**
     * The application context from AppContextHolder, taken once in the constructor and reused for
     * task scheduling, toasts and the user lookup.
     */
    private Context context;
    private BabyManager babyManager;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private static final String PREFERENCE_NAME = "BabyController_Name";
    private static final String VIEW_SHOW_KEY = "baby_view_show_key";

    /**
     * Private so that the lazily created holder instance is the only one.
     */
    private BabyController() {
        context = AppContextHolder.getContext();
        babyManager = new BabyManager();
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once without explicit locking.
     */
    private static class InstanceHolder {
        static BabyController instance = new BabyController();
    }

    public static BabyController getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * 构建BabyModel
     */
    public BabyModel buildBabyModel(String avatar, String nickname, int gender, long birthday) {
        // A null or whitespace-only avatar or nickname is stored as an empty string. Any gender
        // other than 1 or 2 is coerced to 3, so passing 0 yields a model with gender 3.
        BabyModel babyModel = ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).createModel();
        if (avatar == null || StringUtils.isEmpty(avatar.trim())) avatar = "";
        if (nickname == null || StringUtils.isEmpty(nickname.trim())) nickname = "";
        babyModel.setAvatar(avatar);
        babyModel.setNickname(nickname);
        if (gender != 2 && gender != 1) gender = 3;
        babyModel.setGender(gender);
        babyModel.setBirthday(birthday);
        return babyModel;
    }

    private MmkvStore getPreferences() {
        return SharedPrefsCache.getInstance().getStore(PREFERENCE_NAME);
    }


    /**
     * Returns UserController's getLatestTimestamp value, which serves only as the suffix for
     * preference keys here.
     */
    private long getUserId() {
        return UserController.getInstance().getLatestTimestamp(context);
    }


    /**
     * 小孩显示
     */
    public boolean isViewShown() {
        // The key is VIEW_SHOW_KEY followed by the getUserId value, so each distinct value has its
        // own flag. The flag defaults to false until markViewShown writes true under the same key.
        return getPreferences().getBoolean(VIEW_SHOW_KEY + getUserId(), false);
    }


    public void markViewShown() {
        getPreferences().putBoolean(VIEW_SHOW_KEY + getUserId(), true);
    }


    /**
     * 结果回调
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }


    /**
     * 加载列表
     */
    public void loadBabyList(final ResultCallback<List<BabyModel>> callback) {
        // The stub's getBabyList runs in onExcute, and the callback receives the result in
        // onFinish. A null list reaches the callback as null. If the result is not a List, or the
        // callback itself throws, the callback is called again with an empty list.
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).getBabyList();
            }

            @Override
            public void onFinish(Object babyModelList) {
                if (callback != null) {
                    try {
                        callback.onResult((List<BabyModel>) babyModelList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(new ArrayList<BabyModel>());
                    }
                }
            }
        });
    }


    /**
     * 获取缓存的已选孩子
     */
    public BabyModel getCachedSelectedBaby() {
        // Returns whatever the stub holds as its cached selected baby, with no network call.
        return ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).getSelectBabyModelCache();
    }


    /**
     * 判断列表是否包含新的孩子信息
     */
    public boolean hasNewBaby(List<BabyModel> babyModels) {
        // Only an isNew value of exactly 1 counts. A null or empty list returns false.
        if (babyModels != null && !babyModels.isEmpty()) {
            for (BabyModel babyModel : babyModels) {
                if (babyModel.getIsNew() == 1) return true;
            }
        }
        return false;
    }

    /**
     * Sends a /bi_baby_change statistics event. An id of zero or below is reported as the literal
     * text null, so lastBaby 0 and curBaby 42 give exbaby_id "null" and baby_id "42".
     */
    public static void reportBabyChange(long lastBaby, long curBaby, int lastMode, int curMode, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("exbaby_id", lastBaby > 0 ? lastBaby + "" : "null");
        params.put("baby_id", curBaby > 0 ? curBaby + "" : "null");
        params.put("exmode", lastMode + "");
        params.put("mode", curMode + "");
        params.put("position", position);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_baby_change", params);
    }


    /**
     * 判断是否是相同的baby
     */
    public boolean isSameBaby(BabyModel mode1, BabyModel mode2) {
        // Two models match when they share the same positive babyId or the same non-zero virtual
        // id. For example, both babyIds 0 with virtual ids 7 and 7 is a match. Either model being
        // null is never a match.
        if (mode1 == null || mode2 == null) return false;
        long babyId1 = mode1.getBabyId();
        long babyId2 = mode2.getBabyId();
        long virtualId1 = mode1.getBabyVirtualId();
        long virtualId2 = mode2.getBabyVirtualId();
        return (babyId1 == babyId2 && babyId1 > 0) || (virtualId1 == virtualId2 && virtualId1 != 0);
    }

    /**
     * 周岁转换
     */
    public static String formatBabyDate(long timeMills) {
        // The birthday millis are compared against the current time by MineControllerProtocol. Any
        // exception yields an empty string.
        try {
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(timeMills);
            Calendar mCalendar = Calendar.getInstance();
            return ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).getBabyDateStr(birthday.getTime(), mCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 天数差
     */
    public static int daysBetween(Calendar date1, Calendar date2) {
        // The clone of date1 takes date2's time of day, so only the calendar dates differ. The
        // millisecond gap is then divided by one day with truncation. For example, date1 Jan 1
        // 08:00 and date2 Jan 3 20:00 become Jan 1 20:00 against Jan 3 20:00, giving 2. The result
        // is negative when date2 is earlier, and a null argument gives 0.
        if (date1 == null || date2 == null) return 0;
        Calendar date11 = (Calendar) date1.clone();
        date11.set(Calendar.HOUR_OF_DAY, date2.get(Calendar.HOUR_OF_DAY));
        date11.set(Calendar.MINUTE, date2.get(Calendar.MINUTE));
        date11.set(Calendar.SECOND, date2.get(Calendar.SECOND));
        date11.set(Calendar.MILLISECOND, date2.get(Calendar.MILLISECOND));
        long time1 = date11.getTimeInMillis();
        long time2 = date2.getTimeInMillis();
        long betweenDays = (time2 - time1) / 86400000L;
        return Math.round(betweenDays);
    }

    /**
     * 更新
     */
    public void updateBaby2(BabyModel babyModel, final ResultCallback callback, final Object... change) {
        // The change varargs serve only as a flag. Passing any argument posts BabyInfoChangedEvent
        // after the callback runs, whatever the outcome, and passing none skips the event.
        ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).updateBaby(babyModel, new Callback2<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (callback != null) {
                    callback.onResult(success);
                }
                if (change != null && change.length > 0) {
                    EventBus.getDefault().post(new BabyInfoChangedEvent());
                }
            }
        });
    }

    /**
     * 保存昵称
     */
    public void saveBabyName(final String newNickName, final ResultCallback<Boolean> callback) {
        // onExcute encodes the outcome as a string: an empty string means success, a non-empty
        // string is the server error message, and null means no response or an error with no
        // message.
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = babyManager.updateNickname(newNickName);
                if (result == null) return null;
                BaseNetEvent event = new BaseNetEvent(result, 0L);
                return event.isSuccess ? "" : (!StringUtils.isEmpty(event.errorMsg) ? event.errorMsg : null);
            }

            @Override
            public void onFinish(Object result) {
                boolean isSuccess = false;
                try {
                    // Success is a non-null empty string. In every other case a toast appears,
                    // showing either the server message or a generic localised string when the
                    // result is null. The callback then always receives isSuccess, even if the
                    // cast throws.
                    if (result != null && !StringUtils.isNotEmpty((String) result)) {
                        isSuccess = true;
                    } else {
                        ToastUtils2.showToastSafe(context, result == null ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyController_string_2) : (String) result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) callback.onResult(isSuccess);
            }
        });
    }

    /**
     * 获取最后一条记录
     */
    public void loadLastRecord(final long babyId, final ResultCallback<BabyLastRecordModel> callback) {
        // Runs on submitLocalTask rather than TaskGroupHelper. The callback fires only when the
        // request succeeds and the response JSON holds a non-empty data field. A null result, a
        // failed request, missing data or a JSONException leaves the callback uncalled.
        submitLocalTask("getCustomNavigation", new Runnable() {
            @Override
            public void run() {
                HttpResult result = babyManager.requestCommonBaby(babyId);
                if (result != null) {
                    try {
                        if (result.isSuccess()) {
                            String resultStr = result.getResult().toString();
                            JSONObject jsonObject = new JSONObject(resultStr);
                            String dataStr = jsonObject.optString("data");
                            if (!StringUtils.isNullOrEmpty(dataStr)) {
                                BabyLastRecordModel resultModel = JSON.parseObject(dataStr, BabyLastRecordModel.class);
                                if (callback != null) callback.onResult(resultModel);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 记录已选中孩子的虚拟ID
     */
    public void clearCheckedBabies(Runnable runnable) {
        // Stores the virtual id of each checked baby through MineUserPrefs. When several are
        // checked, the last one in list order wins. The list is read but nothing is removed from
        // it. The runnable runs in onFinish.
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<BabyModel> list = ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).getBabyList();
                if (list != null) {
                    for (BabyModel cur : list) {
                        if (cur.getIsChecked() == 1) {
                            MineUserPrefs.getInstance().setLastVirtualBaby(cur.getBabyVirtualId());
                        }
                    }
                }
                return new Object();
            }

            @Override
            public void onFinish(Object result) {
                if (runnable != null) runnable.run();
            }
        });
    }

    public boolean isSupported() {
        return true;
    }


    /**
     * 判断孩子是否删除
     */
    public boolean hasDeletedBaby() {
        // Delegates directly to the stub's isHadDeleteBaby, without going through a background
        // task.
        return ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).isHadDeleteBaby();
    }


    /**
     * A null from the stub reaches the callback as null. If the cast fails or the callback throws,
     * the callback is called again with false.
     */
    public void hasMiniBabyExcept(final long excludeBabyId, final ResultCallback<Boolean> callback) {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectMiniBabyExcept(excludeBabyId);
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    try {
                        callback.onResult((Boolean) result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    /**
     * 获取默认头像图片
     */
    public int getDefaultAvatar(int checkState) {
        // checkState is forwarded as-is, and the returned int comes from MineSeeyouMainStub.
        return ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getBabyDefaultAvatar(checkState);
    }


    /**
     * Nothing happens, and the callback is never called, when the path is empty or no file exists
     * there. Otherwise the upload is a one-item list with compression on and the progress display
     * off.
     */
    public void uploadLocalPic(String path, final UploadCallback callback) {
        if (StringUtils.isNotEmpty(path) && new File(path).exists()) {
            File file = new File(path);
            List<UnUploadPicModel> modelList = new ArrayList<>();
            UnUploadPicModel model = new UnUploadPicModel();
            model.strFileName = file.getName();
            model.strFilePathName = path;
            modelList.add(model);
            OssImageUploader.getInstance().uploadListWithResults(modelList, UploadOptions.newBuilder().setCompress(true).setShowProgress(false).build(), callback, null);
        }
    }

    /**
     * 创建
     */
    public void createBaby2(BabyModel babyModel, final ResultCallback callback, final Object... change) {
        // Mirrors updateBaby2. Any extra argument posts BabyInfoChangedEvent after the callback.
        ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).createBaby(babyModel, new Callback2<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (callback != null) {
                    callback.onResult(success);
                }
                if (change != null && change.length > 0) {
                    EventBus.getDefault().post(new BabyInfoChangedEvent());
                }
            }
        });
    }

    /**
     * 移除非新增的孩子
     */
    public void removeNonNewBabies(List<BabyModel> babyModels) {
        // Mutates the caller's list in place through the iterator. Only isNew == 0 entries are
        // dropped, so values such as 1 or 2 stay.
        if (babyModels != null && !babyModels.isEmpty()) {
            for (Iterator<BabyModel> iterator = babyModels.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getIsNew() == 0) iterator.remove();
            }
        }
    }

    /**
     * The result is delivered on the UI thread of the activity that WatcherManager2 reports as
     * current. If no activity is current, the callback is never called. The float-ball deletion
     * route opens only after a true result and only when a callback was given. An exception sends
     * a second call with false.
     */
    public void deleteBaby2(BabyModel babyModel, final ResultCallback<Boolean> callback) {
        ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).deleteBaby(babyModel, new Callback2<Boolean>() {
            @Override
            public void call(final Boolean result) {
                Activity currentActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                if (currentActivity == null) return;
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            try {
                                callback.onResult(result);
                                if (result) {
                                    Router.getInstance().open("oblatia:///bbj/floatBall/babyDeleted");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onResult(false);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除孩子，被选中的孩子删除后发送事件
     */
    public void deleteBabyWithEvent(final BabyModel model) {
        // The CheckedBabyDeletedEvent is posted whenever the model was checked, whatever result
        // the delete reports. It is posted on the thread deleteBaby2 uses for its callback.
        deleteBaby2(model, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (model.getIsChecked() == 1) {
                    EventBus.getDefault().post(new CheckedBabyDeletedEvent(model));
                }
            }
        });
    }

    /**
     * 判断是否昵称超长以及自动截断
     * 无需截断时返回空串
     */
    public synchronized String limitNicknameLength(String txt) {
        // Returns an empty string when no change is needed, and otherwise the cut text, showing a
        // toast. Input over 30 chars is first cut to 31. All-CJK text keeps at most 15 chars. Text
        // with no CJK keeps 30. In mixed text CJK chars count 2 and others count 1, and chars are
        // kept until the total would pass 30. For example, 10 CJK chars plus 12 letters weigh 32,
        // so the result is the 10 CJK chars plus the first 10 letters.
        String result = "";
        if (StringUtils.isNotEmpty(txt)) {
            int textLength = txt.length();
            int maxLength = 30;
            String toastStr = "";
            if (textLength > maxLength) {
                txt = txt.substring(0, maxLength + 1);
                toastStr = DynamicLangController.getPluginFormattedString(R.string.mother_mode_set_input_max, 30);
            }
            int cjkCount = countCjkChars(txt);
            int alnumCount = txt.length() - cjkCount;
            if (alnumCount <= 0) {
                if (cjkCount > 15) {
                    toastStr = DynamicLangController.getPluginFormattedString(R.string.mother_mode_set_input_max, 30);
                    result = txt.substring(0, 15);
                }
            } else {
                if (cjkCount == 0 && alnumCount > 30) {
                    toastStr = DynamicLangController.getPluginFormattedString(R.string.mother_mode_set_input_max, 30);
                    result = txt.substring(0, 30);
                } else {
                    if (cjkCount * 2 + alnumCount > 30) {
                        toastStr = DynamicLangController.getPluginFormattedString(R.string.mother_mode_set_input_max, 30);
                        StringBuilder sb = new StringBuilder();
                        int count = 0;
                        for (char c : txt.toCharArray()) {
                            count += isCjkChar(c) ? 2 : 1;
                            if (count > 30) {
                                break;
                            }
                            sb.append(c);
                        }
                        result = sb.toString();
                    }
                }
            }
            if (StringUtils.isNotEmpty(toastStr)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), toastStr);
            }
        }
        return result;
    }

    /**
     * 计算汉字和日语个数
     */
    public int countCjkChars(String s) {
        // Emoji are replaced by EmojiManager before counting, so the count reflects the replaced
        // string. An empty input returns 0, and an exception returns the count reached so far.
        int cjkCount = 0;
        try {
            if (!StringUtils.isNotEmpty(s)) return 0;
            char[] chars = EmojiManager.getInstance().replaceEmoji(s).toCharArray();
            for (char c : chars) {
                if (isCjkChar(c)) {
                    cjkCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cjkCount;
    }

    /**
     * 判断是否为中日韩字符或全角标点
     */
    public boolean isCjkChar(char c) {
        // Classifies by Unicode block. This means general punctuation, half-width and full-width
        // forms, and vertical forms also count as CJK, and so weigh 2 in limitNicknameLength.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS || block == Character.UnicodeBlock.VERTICAL_FORMS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT;
    }
}
