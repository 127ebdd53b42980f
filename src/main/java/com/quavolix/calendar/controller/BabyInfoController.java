/*
 * Coordinates baby records for the calendar: local reads and writes go through a BabyInfoManager
 * picked per user id and kept in managerCache, while create, update and delete requests run as
 * network tasks through the intel managers and then write the result to the local store. saveBaby,
 * updateBabyLocal and the delete helpers post a BabyTypedItem on EventBus tagged with
 * ACTION_BABY_INSERT, ACTION_BABY_MODIFY or ACTION_BABY_DELETE so listeners can refresh. The
 * network methods report through a Callback2<Boolean>, with false for rejected input, unsuccessful
 * responses or exceptions. syncBabies pulls server data into the manager for user 0 and then binds
 * the ids of each stored baby.
 */
package com.quavolix.calendar.controller;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.event.BabyCleanCompleteEvent;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.BabyIntelManager;
import com.quavolix.calendar.mananger.PregnancyIntelManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.IntelBabyInfoModel;
import com.quavolix.calendar.model.IntelGestationModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.procotol.Calendar2ToolStub;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.SafeValues;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import com.quavolix.calendar.app.CalendarApp;
import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.event2.BabyTypedItem;
import baby.id.BabyIdHolder;
import common.callback.Callback2;
import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 宝宝信息控制器.
 */
public class BabyInfoController extends SeeyouController {

    /**
     * Action codes carried by the BabyTypedItem events posted after local saves, modifications and
     * deletions.
     */
    public final static int ACTION_BABY_INSERT = 1; // 宝宝信息新增回调类型
    public final static int ACTION_BABY_MODIFY = 2; // 宝宝信息编辑回调类型
    public final static int ACTION_BABY_DELETE = 3; // 宝宝信息删除回调类型
    private final String TAG = "BabyInfoController";
    PregnancyIntelManager pregnancyIntelManager;
    BabyIntelManager babyIntelManager;
    /**
     * Set to true only while cleanBabyData runs insertBaby(null) on its local task.
     */
    public boolean syncing = false;
    /**
     * Keyed by the user id after getManagerForUser has folded negative ids and the login-time
     * value to 0, so all such callers share the manager stored under 0.
     */
    private HashMap<Long, BabyInfoManager> managerCache;


    /**
     * Private, so the only instance is the one built by InstanceHolder; both intel managers get
     * the application context rather than a short-lived one.
     */
    private BabyInfoController() {
        CalendarApp.consume(this);
        pregnancyIntelManager = new PregnancyIntelManager(AppContextHolder.getContext());
        babyIntelManager = new BabyIntelManager(AppContextHolder.getContext());
        managerCache = new HashMap<Long, BabyInfoManager>();
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the controller is
     * built lazily and exactly once even when several threads ask at the same time.
     */
    private static class InstanceHolder {
        static BabyInfoController instance = new BabyInfoController();
    }

    public static BabyInfoController getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * 更改宝宝信息
     *
     * @param babyModel
     */
    private void requestChangedBabyInfo(final BabyModel babyModel, final Callback2<Boolean> callback) {
        // Runs on a network task; a null model or a negative baby id reports false without any
        // request, while an id of 0 still passes this check.
        submitNetworkTask("request-changed-baby-info", new NetworkRunnable() {
            @Override
            public void run() {
                if (babyModel == null || babyModel.getBabyId() < 0) {
                    if (callback != null)
                        callback.call(false);
                    return;
                }
                boolean r = false;
                try {
                    long babyId = babyModel.getBabyId();
                    long birthday = babyModel.getBirthday();
                    String avatar = babyModel.getAvatar();
                    String nick = babyModel.getNickname();
                    int gender = babyModel.getGender();
                    String birth = null;
                    // The birthday is sent only when positive, as a start-of-day string from
                    // formatDate; otherwise birth stays null in the request.
                    if (birthday > 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(birthday);
                        birth = formatDate(calendar);
                    }
                    HttpResult httpResult = babyIntelManager.updateBabyInfo(babyId, birth, avatar, nick, gender);
                    // A missing or unsuccessful result is only logged, so r stays false and the
                    // callback still receives false below.
                    if (httpResult.getResult() == null || !httpResult.isSuccess()) {
                        Logger2.error(TAG, "request-changed-baby-info error: ");
                    } else {
                        // The "baby" object inside the response data is parsed with fastjson,
                        // converted to a BabyModel and saved through updateBabyLocal, which posts
                        // ACTION_BABY_MODIFY; r becomes true only after that save is reached.
                        BaseNetEvent event = new BaseNetEvent(httpResult, -1);
                        if (event.isSuccess && !StringUtils.isEmpty(event.dataString)) {
                            JSONObject jsonObject = new JSONObject(event.dataString);
                            String babyStr = jsonObject.optString("baby");
                            IntelBabyInfoModel intelBabyInfoModel = JSON.parseObject(babyStr, IntelBabyInfoModel.class);
                            if (intelBabyInfoModel != null) {
                                BabyModel localModel = IntelBabyInfoModel.changedToBabyModel(intelBabyInfoModel);
                                // 本地宝宝虚拟id赋值
                                localModel.setBabyVirtualId(localModel.getBabyVirtualId());
                                updateBabyLocal(localModel);
                                r = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a JSONException from the response data, leaves r
                    // false; the callback below is still called exactly once.
                    e.printStackTrace();
                }
                if (callback != null)
                    callback.call(r);
            }
        });
    }

    /**
     * 删除宝宝<br/>
     * 1、调用宝宝删除接口；<br/>2、删除本地数据；
     */
    private void requestDeleteBaby(final BabyModel babyModel, final Callback2<Boolean> callback) {
        // Runs on a network task; a null model or a baby id of 0 or less reports false at once
        // without any request.
        submitNetworkTask("request-del-baby", new NetworkRunnable() {
            @Override
            public void run() {
                boolean r = false;
                try {
                    if (babyModel == null) {
                        if (callback != null)
                            callback.call(false);
                        return;
                    }
                    long babyId = babyModel.getBabyId();
                    if (babyId <= 0) {
                        if (callback != null)
                            callback.call(false);
                        return;
                    }
                    // The local copy is removed, with an ACTION_BABY_DELETE event, only when this
                    // server call returns success with non-empty data; otherwise the local baby is
                    // kept and false is reported.
                    HttpResult httpResult = babyIntelManager.getBabyInfo(babyId);
                    if (httpResult.getResult() != null && httpResult.isSuccess()) {
                        BaseNetEvent event = new BaseNetEvent(httpResult, -1);
                        if (event.isSuccess && !StringUtils.isEmpty(event.dataString)) {
                            deleteBabyLocal(babyModel);
                            r = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null)
                    callback.call(r);
            }
        });
    }

    /**
     * 绑定宝宝ID
     *
     * @throws SQLException
     */
    private void bindBabyId2(@NonNull BabyModel edModel) throws SQLException {
        // Binding is skipped unless both the virtual id and the server id are non-zero; negative
        // ids still pass this check.
        if (edModel.getBabyVirtualId() == 0 || edModel.getBabyId() == 0) {
            return;
        }
        // ProtocolInterpreter builds a Calendar2ToolStub proxy for each call and forwards the
        // whole model to it.
        ProtocolInterpreter.getDefault().create(Calendar2ToolStub.class).bindBabyId(edModel);
    }

    /**
     * 绑定虚拟宝宝ID
     *
     * @throws SQLException
     */
    private void bindBabyVirtualId(@NonNull BabyModel edModel) throws SQLException {
        if (edModel.getBabyVirtualId() == 0 || edModel.getBabyId() == 0) {
            return;
        }
        ProtocolInterpreter.getDefault().create(Calendar2ToolStub.class).bindBabyVirtualid(edModel);
    }

    /**
     * 绑定所有的宝宝id
     */
    private void bindAllBabies() {
        // Reads through getBabyList, so a failed query yields an empty list and the method returns
        // without binding anything.
        List<BabyModel> list = getBabyList();
        if (SafeValues.getInstance().isListEmpty(list)) {
            return;
        }
        // Each bind has its own try block, so a SQLException from bindBabyId2 neither skips
        // bindBabyVirtualId for the same baby nor stops the loop over the remaining babies.
        for (BabyModel bm : list) {
            try {
                if (bm != null) {
                    bindBabyId2(bm);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (bm != null) {
                    bindBabyVirtualId(bm);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh local baby from a server reply: newBabyModel supplies sync status 0 and
     * createAt now, the server id and gestation id are copied, and the avatar, nickname and gender
     * are applied only when non-empty or positive.
     */
    private void saveBabyFromIntel(IntelBabyInfoModel intelBaby, String avatar, String nickname, int gender) {
        if (intelBaby == null) {
            return;
        }
        BabyModel localModel = BabyInfoController.getInstance().newBabyModel();
        if (!StringUtils.isEmpty(intelBaby.getBirthday())) {
            // A birthday that cannot be parsed leaves the birthday unset rather than failing the
            // save.
            Calendar tmp = PregnancySyncController.parseToCalendar(intelBaby.getBirthday());
            if (tmp != null) {
                localModel.setBirthday(tmp.getTimeInMillis());
            }
        }
        localModel.setBabyId(intelBaby.getId());
        if (!StringUtils.isEmpty(nickname)) {
            localModel.setNickname(nickname);
        }
        if (!StringUtils.isEmpty(avatar)) {
            localModel.setAvatar(avatar);
        }
        if (gender > 0) {
            localModel.setGender(gender);
        }
        localModel.setGestation_id(intelBaby.getGestation_id());
        // The saved baby is marked as checked, and saveBaby posts ACTION_BABY_INSERT once the
        // write succeeds.
        localModel.setIsChecked(1);
        saveBaby(localModel);
    }

    /**
     * 删除宝宝信息
     */
    private void deleteBabyById(long babyId) throws SQLException {
        // The id is passed to getBabyById, which looks up by virtual id; that lookup turns a
        // SQLException into null, so an unknown id does nothing and only the delete itself can
        // throw.
        BabyModel babyModel = getBabyById(babyId);
        if (babyModel != null) {
            getDefaultManager().deleteBaby(babyModel);
            EventBus.getDefault().post(new BabyTypedItem(babyModel, ACTION_BABY_DELETE));
        }
    }

    /**
     * Deletes the given model directly without looking it up first, then posts ACTION_BABY_DELETE;
     * a SQLException from the delete skips the event.
     */
    private void deleteBabyLocal(BabyModel babyModel) throws SQLException {
        if (babyModel != null) {
            getDefaultManager().deleteBaby(babyModel);
            EventBus.getDefault().post(new BabyTypedItem(babyModel, ACTION_BABY_DELETE));
        }
    }


    /**
     * 获取当前登录用户的 BabyInfo 管理者
     *
     * @return BabyInfoManager
     */
    public BabyInfoManager getDefaultManager() {
        // Resolves the current account's user id on every call, so after an account switch the
        // next call returns a different manager.
        long userId = AccountMateManager.getInstance().getUserId();
        return getManagerForUser(userId);
    }

    public BabyInfoManager getManagerForUser(long aUserId) {
        // Negative ids and an id equal to BizHelper's login-time value are mapped to 0; for
        // example -1 becomes 0 and reuses the manager cached under 0.
        if (aUserId < 0 || aUserId == BizHelper.getInstance11().getLoginTime()) {
            aUserId = 0;
        }
        BabyInfoManager cache = managerCache.get(aUserId);
        // A manager is created on the first request for each id and reused afterwards.
        if (cache == null) {
            cache = new BabyInfoManager(AppContextHolder.getContext(), aUserId);
            managerCache.put(aUserId, cache);
        }
        return cache;
    }

    /**
     * 获取宝宝列表
     *
     * @return 缓存中的宝宝信息
     */
    @NonNull
    @WorkerThread
    public List<BabyModel> getBabyList() {
        // Never returns null: a query failure is printed and the result replaced by an empty list
        // through nullToEmptyList.
        List<BabyModel> listBaby = null;
        try {
            listBaby = getDefaultManager().queryAllBabies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SafeValues.getInstance().nullToEmptyList(listBaby);
    }

    /**
     * 获取宝宝列表
     *
     * @param userId 特定用户ID
     * @return 指定用户的缓存宝宝信息
     */
    public List<BabyModel> getBabyListForUser(long userId) {
        // Same as getBabyList but for an explicit user id, which still goes through the id folding
        // in getManagerForUser.
        List<BabyModel> listBaby = null;
        try {
            listBaby = getManagerForUser(userId).queryAllBabies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SafeValues.getInstance().nullToEmptyList(listBaby);
    }

    /**
     * Reads through the manager's getAllBabies rather than queryAllBabies; in debug builds a toast
     * warns when it runs on the main thread, but the read still happens.
     */
    public List<BabyModel> getBabyListCache() {
        if (ConfigManager.isDebug(AppContextHolder.getContext()) && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "getBabyListCache is main thread");
        }

        List<BabyModel> listBaby = null;
        try {
            listBaby = getDefaultManager().getAllBabies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SafeValues.getInstance().nullToEmptyList(listBaby);
    }

    @WorkerThread
    public BabyModel getMiniBaby() {
        try {
            // Returns null when the query throws, after logging the cause.
            return getDefaultManager().queryEarliestBaby();
        } catch (Exception exception) {
            Logger2.errorWithCause("getMiniBaby", "Fail to query mini baby", exception);
            return null;
        }
    }

    /**
     * 获取当前查看的宝宝
     */
    @Nullable
    @WorkerThread
    public BabyModel getCurrentBaby() {
        BabyModel babyModel = null;
        try {
            // Whatever the manager returns as the current or default baby; null when none exists
            // or the query throws.
            babyModel = getDefaultManager().getCurrentOrDefaultBaby();
        } catch (final Exception e) {
            e.printStackTrace();
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
                DynamicLangController.getPluginString(R.string.calendar_BabyInfoController_string_1);
                CalendarDataProvider.getInstance().getCycleManager().reset();
            }
        }
        return babyModel;
    }


    /**
     * 获取初始化的宝宝信息（第一个存在的宝宝信息）
     */
    @Nullable
    @WorkerThread
    public BabyModel getDefaultBaby() {
        // Takes index 0 of the manager's cached babies; fillBabyIds relies on this to give new
        // records their baby ids.
        return getBabyByIndex(0);
    }

    @Nullable
    @WorkerThread
    public BabyModel getBabyByIndex(int index) {
        return getDefaultManager().getCurrentBabyCached(index);
    }


    public boolean hasAnyBaby() {
        return getDefaultManager().hasDeletedBabies();
    }

    /**
     * 通过虚拟id获取宝宝信息
     *
     * @param virtual_id (虚拟id)
     */
    public BabyModel getBabyById(long virtual_id) {
        // A SQLException is printed and yields null, the same as when no baby has this virtual id.
        BabyModel babyModel = null;
        try {
            babyModel = getDefaultManager().getBabyById(virtual_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return babyModel;
    }

    /**
     * @param babyGestationId 怀孕id
     * @param birthday        出生时间
     * @param avatar          头像
     * @param nickname        昵称
     * @param gender          性别
     * @param listener        回调
     */
    public void createPostPregnancyBaby(final long babyGestationId, final long birthday, final String avatar, final String nickname, final int gender, final Callback2<Boolean> listener) {
        // The guard runs on the caller's thread, so the false callback for a non-positive
        // birthday, a non-positive gender or a positive user id fires before any task is
        // submitted.
        if (birthday <= 0 || gender <= 0 || AccountMateManager.getInstance().getUserId() > 0) {
            if (listener != null)
                listener.call(false);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);
        // The birth string is formatted before the task starts, truncated to the start of the day
        // by formatDate.
        final String birth = formatDate(calendar);
        submitNetworkTask("request-mother-post-pregnancy-baby", new NetworkRunnable() {
            @Override
            public void run() {
                boolean r = false;

                try {
                    HttpResult httpResult = pregnancyIntelManager.saveGestationDetail(babyGestationId, birth, avatar, nickname, gender);
                    if (httpResult.getResult() != null && httpResult.isSuccess()) {
                        BaseNetEvent event = new BaseNetEvent(httpResult, -1);
                        if (event.isSuccess && !StringUtils.isEmpty(event.dataString)) {
                            JSONObject jsonObject = new JSONObject(event.dataString);
                            String babyJsonObject = jsonObject.optString("baby");
                            IntelBabyInfoModel babyModel = JSON.parseObject(babyJsonObject, IntelBabyInfoModel.class);
                            if (babyModel != null) {
                                // With a gestation id the pregnancy record from the manager for
                                // user 0 is closed out (baby out, pregnancy_end 2) and takes the
                                // start, end and due dates the server sent, each only when
                                // non-empty.
                                if (babyGestationId > 0) {
                                    babyModel.setGestation_id(babyGestationId);
                                    PregnancyModel pregnancyModel = CalendarDataProvider.getInstance().getPregnancyManagerById(0).getPregnancyById(babyGestationId);
                                    pregnancyModel.setBabyOut(true);
                                    pregnancyModel.setPregnancy_end(2);

                                    IntelGestationModel gestationModel = PregnancySyncController.getInstance().parseGestation(jsonObject);
                                    if (gestationModel != null) {
                                        if (!StringUtils.isEmpty(gestationModel.getStart_date())) {
                                            pregnancyModel.setCalendarStart(PregnancySyncController.getInstance().parseToCalendar(gestationModel.getStart_date()));
                                        }
                                        if (!StringUtils.isEmpty(gestationModel.getEnd_date())) {
                                            pregnancyModel.setCalendarEnd(PregnancySyncController.getInstance().parseToCalendar(gestationModel.getEnd_date()));
                                        }
                                        if (!StringUtils.isEmpty(gestationModel.getBaby_due())) {
                                            pregnancyModel.setCalendarYuchan(PregnancySyncController.getInstance().parseToCalendar(gestationModel.getBaby_due()));
                                        }
                                    }
                                    // The baby is saved only when saveLocalPregnancy returns true,
                                    // and that value is what the listener receives.
                                    r = saveLocalPregnancy(pregnancyModel);

                                    if (r) {
                                        saveBabyFromIntel(babyModel, avatar, nickname, gender);
                                    }
                                } else {
                                    saveBabyFromIntel(babyModel, avatar, nickname, gender);
                                    r = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null)
                    listener.call(r);
            }
        });
    }


    /***
     * 保存宝宝信息, 不做数据验证
     * should not be called on UI thread
     *
     * @param babyModel
     */
    @WorkerThread
    public void saveBaby(BabyModel babyModel) {
        // A null model is ignored; the insert event is posted only after the save returns, so a
        // SQLException skips it.
        try {
            if (babyModel != null) {
                getDefaultManager().saveBaby(babyModel);
                EventBus.getDefault().post(new BabyTypedItem(babyModel, ACTION_BABY_INSERT));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param babyAsCheckedOne 需要选中的宝宝
     * @throws SQLException
     */
    @WorkerThread
    public boolean insertBaby(@Nullable BabyModel babyAsCheckedOne) throws SQLException {
        // Same manager call as selectBaby; cleanBabyData passes null through this path.
        return getDefaultManager().setCheckedBabyAndSave(babyAsCheckedOne);
    }

    /**
     * @param virtual_id 虚拟id
     * @return 删除是否成功
     */
    @WorkerThread
    public boolean deleteBabyByVirtualId(long virtual_id) {
        try {
            // A SQLException is printed and reported as false, the same as an unsuccessful delete.
            return getDefaultManager().deleteBabyByVirtualId(virtual_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 操作失败
        return false;
    }


    /**
     * 是否有未同步到服务端的宝宝信息
     */
    @WorkerThread
    public boolean hasUnsyncedBaby() {
        boolean result = false;
        try {
            result = getDefaultManager().selectFirstBabyAsChecked();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否有未同步到服务端的宝宝信息
     *
     * @param userId 指定用户ID
     * @return 指定用户是否有未同步的宝宝
     */
    @WorkerThread
    public boolean hasUnsyncedBabyFor(long userId) {
        boolean result = false;
        try {
            result = getDefaultManager().removeBabyByVirtualId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @WorkerThread
    public void fillBabyIds(@NonNull BabyIdHolder holder) {
        // Checked despite the @NonNull annotation, since callers can still pass null; the holder
        // is left unchanged when no default baby exists or the lookup throws.
        if (holder == null) {
            return;
        }
        try {
            BabyModel currentBaby = BabyInfoController.getInstance().getDefaultBaby();
            if (currentBaby != null) {
                holder.setBabyId(currentBaby.getBabyId());
                holder.setBabyVirtualId(currentBaby.getBabyVirtualId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务端同步宝宝数据
     *
     * @throws Exception
     */
    @WorkerThread
    public void syncBabies(boolean fromBoot) throws Exception {
        // Returns silently without network; when fromBoot is false nothing beyond the debug log
        // happens.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()))
            return;

        Logger2.debug("lgr", "syncRequestPost");

        if (fromBoot) {
            Logger2.debug("lgr", "requestGetAndModifyDb: %1$s", CalendarPrefs.getInstance().getBabyScopedString("baby_sync_timestamp"));
            // Server sync always targets the manager for user 0, starting from the timestamp kept
            // under the baby-scoped "baby_sync_timestamp" key, and bindAllBabies then runs over
            // the current user's list.
            final BabyInfoManager bim = getManagerForUser(0);
            bim.syncBabiesFromNet(CalendarPrefs.getInstance().getBabyScopedString("baby_sync_timestamp"));
            bindAllBabies();
        }
    }

    /**
     * 对所传入的日期格式化，用于传给后台
     */
    public String formatDate(Calendar rawCalendar) {
        // Null in gives null out; the calendar is cut to the start of its day first, so 15:30 and
        // 00:00 on the same day produce the same string.
        return rawCalendar == null ? null :
                pregnancyIntelManager.formatGestationTime(DateUtil.startOfDay(rawCalendar).getTimeInMillis());
    }


    @WorkerThread
    public void updateBabyLocal(BabyModel babyModel) {
        if (babyModel != null) {
            try {
                // Same store call as saveBaby, but the event is tagged ACTION_BABY_MODIFY; a
                // SQLException skips the event.
                getDefaultManager().saveBaby(babyModel);
                EventBus.getDefault().post(new BabyTypedItem(babyModel, ACTION_BABY_MODIFY));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 更改宝宝信息
     *
     * @param babyModel 参数
     * @param callback  回调
     */
    public void changeBabyInfo(BabyModel babyModel, Callback2<Boolean> callback) {
        // Public entry for updating a baby; all work and the callback happen on the network task
        // started by requestChangedBabyInfo.
        requestChangedBabyInfo(babyModel, callback);
    }

    /**
     * 保存本地的怀孕信息,这个方法只关注数据保存,不关注具体逻辑
     */
    public boolean saveLocalPregnancy(PregnancyModel pregnancyModel) {
        // Returns false at once for a positive user id; otherwise the model is flagged with
        // setHasSyc(true) before it is handed to the pregnancy manager for user 0.
        if (AccountMateManager.getInstance().getUserId() > 0) {
            return false;
        }
        pregnancyModel.setHasSyc(true);
        return CalendarDataProvider.getInstance().getPregnancyManagerById(0).removePregnancy(pregnancyModel);
    }

    public void cleanBabyData() {
        // Runs on a local task, and BabyCleanCompleteEvent is posted only after insertBaby(null)
        // returns without throwing.
        submitLocalTask("selectBabyForThread", new Runnable() {
            @Override
            public void run() {
                try {
                    syncing = true;
                    insertBaby(null);
                    syncing = false;
                    EventBus.getDefault().post(new BabyCleanCompleteEvent());
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the given baby as the checked one and saves it.
     */
    @WorkerThread
    public boolean selectBaby(@Nullable BabyModel babyModel) throws SQLException {
        return getDefaultManager().setCheckedBabyAndSave(babyModel);
    }

    /**
     * Marks the first baby (birthday/createAt order) as the checked one; false on failure.
     */
    @WorkerThread
    public boolean selectMiniBaby() {
        try {
            return getDefaultManager().selectFirstBabyAsChecked();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Marks the baby with this virtual id as the checked one and saves it; false on failure.
     */
    @WorkerThread
    public boolean selectBabyByVirtualId(long virtualId) {
        try {
            // A virtual id with no match passes null to selectBaby; any exception along the way is
            // printed and reported as false.
            return selectBaby(getBabyById(virtualId));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据ID设置待选定的宝宝，以便获取当前 checked baby
     */
    public void setDefaultBabyId(long selectedBabyId) {
        // Delegates the given id to the current manager's saveSyncTimestamp.
        getDefaultManager().saveSyncTimestamp(selectedBabyId);
    }

    public void createBaby(BabyModel babyModel, Callback2<Boolean> callback) {
        // A null model reports false right away; otherwise its fields are unpacked and
        // createPostPregnancyBaby applies its own checks.
        if (babyModel == null) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        createPostPregnancyBaby(babyModel.getGestation_id(), babyModel.getBirthday(), babyModel.getAvatar(), babyModel.getNickname(), babyModel.getGender(), callback);
    }

    public BabyModel newBabyModel() {
        // New models start with sync status 0 and a creation time of now; saveBabyFromIntel builds
        // every server-created baby from here.
        BabyModel model = new BabyModel();
        model.setSyncStatu(0);
        model.setCreateAt(System.currentTimeMillis());
        return model;
    }

    public void deleteBaby(BabyModel babyModel, Callback2<Boolean> callback) {
        // Public entry for deleting a baby; the result arrives on the network task started by
        // requestDeleteBaby.
        requestDeleteBaby(babyModel, callback);
    }
}
