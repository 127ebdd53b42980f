/*
 * Tracks which role mode the home screen is in and which baby the user last selected, and
 * schedules refreshes of the baby switcher. Static helpers read the stored role mode (1 for the
 * baby checks, 3 for the mother checks). They also fetch the selected baby through a protocol stub
 * and store the selected baby id per user in YunyuHomeStore. An instance registers on EventBus
 * when constructed and must be released with destroy. Sync, login and AB-test events, as well as
 * onBabyInfoChanged and onModeChanged, all funnel into a debounced post of updateSwitcherRunnable
 * on the main looper.
 */
package com.oblatia.yunyu.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.WorkerThread;

import app.AppContextHolder;
import app.event2.StateItem;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.app.common.event.LoginSyncSuccessEvent;
import com.oblatia.yunyuhome.YunyuHomeCsiManager;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.pregnancy.plugin.utils.ValueCallback2;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;
import intents.YunyuHomeStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import abtest.ABTestEvent;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

public class MultiBabyHomeController {
    private static final String TAG = "MultiBabyHomeController";
    /**
     * 选中宝宝id缓存key的后缀
     */
    private static final String SELECTED_ID_SUFFIX = "_yunyu_motherbabyswitch_selected_id";
    private final ImageOptions imageOptions = new ImageOptions();
    /**
     * Shared by scheduleSwitcherUpdate and refreshSwitcherNow, so a single removeCallbacks cancels
     * whichever post is pending.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    @Nullable
    private LoaderImageView switcherView;
    private boolean enabled;
    /**
     * Set by destroy and read by updateSwitcherRunnable; volatile makes the write visible across
     * threads.
     */
    private volatile boolean isDestroyed;

    private Runnable updateSwitcherRunnable = new Runnable() {
        @Override
        public void run() {
            boolean destroyed = isDestroyed;
        }
    };

    public MultiBabyHomeController(boolean enabled) {
        this.enabled = enabled;
        registerEventBus();
    }

    private void updateSwitcherImage() {
        // The switcher changes only in stored mode 1 and when a view is attached; other modes
        // leave it untouched.
        if (RoleModeUtil.getStoredMode() == 1) {
            if (switcherView != null) {
                switcherView.setVisibility(View.VISIBLE);

                // The mother picture is chosen when the pre-pregnancy flag behind isPregnantUser
                // is false and the legacy mode is 3; otherwise the default picture is used.
                if (!isPregnantUser() && RoleModeUtil.getLegacyMode() == 3) {
                    switcherView.setImageResource(R.drawable.ertai_pic_mother);
                } else {
                    switcherView.setImageResource(getDefaultImageRes());
                }
            }
        }
    }

    private void scheduleSwitcherUpdate(String callFrom) {
        Logger2.debug(TAG, "updateSwitcherVisible call from: %1$s, mSwitcherView is : %2$s", callFrom, switcherView);
        // Removing first makes rapid calls coalesce: only the last call's 50 ms delay survives, so
        // a burst of events triggers one update.
        mainHandler.removeCallbacks(updateSwitcherRunnable);
        mainHandler.postDelayed(updateSwitcherRunnable, 50);
    }

    private void refreshSwitcherNow(String callFrom) {
        Logger2.debug(TAG, "updateSwitcherVisible call from: %1$s, mSwitcherView is : %2$s", callFrom, switcherView);
        // Cancels any delayed update and runs it at the next main-loop turn instead.
        mainHandler.removeCallbacks(updateSwitcherRunnable);
        mainHandler.post(updateSwitcherRunnable);
    }

    /**
     * 判断当前是否处于孕妈模式。
     */
    public static boolean isMotherMode() {
        return RoleModeUtil.getStoredMode() == 3;
    }

    public static void requestBabyList(ValueCallback2<List<BabyModel>> receiver) {
        // A null receiver returns before any background work is queued.
        if (receiver == null) {
            return;
        }
        TaskManager.getInstance().submitRunnable(TAG, () -> loadBabyListAndDeliver(receiver));
    }

    @DrawableRes
    public static int getDefaultImageRes() {
        return R.drawable.bbj_baby_img_baby_default_my;
    }

    public static int getImageResByType(int type) {
        // All three image getters return the same drawable, so the type only selects which getter
        // is called.
        if (type == 2) {
            return getMotherImageRes();
        } else if (type == 1) {
            return getBabyImageRes();
        } else {
            return getDefaultImageRes();
        }
    }

    @DrawableRes
    public static int getBabyImageRes() {
        return R.drawable.bbj_baby_img_baby_default_my;
    }

    @DrawableRes
    public static int getMotherImageRes() {
        return R.drawable.bbj_baby_img_baby_default_my;
    }

    /**
     * 通过协议获取当前选中的宝宝
     */
    @WorkerThread
    public static BabyModel getSelectedBabyModel() {
        // Goes through ProtocolInterpreter and is marked for worker threads. isBabyModeActive and
        // hasSelectedBaby call it and so share that constraint.
        return ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getSelectBabyModel();
    }

    private void registerEventBus() {
        imageOptions.cacheInMemory = true;
        // Memory caching is turned on once for the shared image options. Registration must be
        // balanced by destroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 判断当前是否处于宝宝模式。
     */
    public static boolean isBabyModeActive() {
        if (!RoleModeUtil.isRoleModeEnabled()) {
            return false;
        }
        // Needs all three conditions: role mode enabled, stored mode 1, and a selected baby
        // returned by the protocol.
        return RoleModeUtil.getStoredMode() == 1 && hasSelectedBaby();
    }

    /**
     * 判断是否已有宝宝数据
     */
    public static boolean hasSelectedBaby() {
        if (!RoleModeUtil.isRoleModeEnabled()) {
            return false;
        }
        return getSelectedBabyModel() != null;
    }

    private boolean isPregnantUser() {
        return PregnancyWeekUtil.INSTANCE.isPrePregnancyMode();
    }

    private boolean isMotherModeActive() {
        return RoleModeUtil.getStoredMode() == 3;
    }

    public static boolean isSwitchEnabled() {
        return true;
    }

    /**
     * 获取最后一次选中的宝宝id，默认是-1，代表没选中
     */
    public static Long getSelectedBabyId() {
        long latestTimestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        // The key is per user: a timestamp of 42 gives the key
        // 42_yunyu_motherbabyswitch_selected_id.
        long isSelected = YunyuHomeStore.INSTANCE.getLong(latestTimestamp + SELECTED_ID_SUFFIX, -1L);
        Logger2.debug( ">>>>M* 业务：Switch，日志点：获取选中", "isSelected=" + isSelected );
        return isSelected;
    }

    /**
     * 将宝宝数据回传给调用方。
     */
    private static void deliverBabyList(ValueCallback2<List<BabyModel>> receiver, List<BabyModel> babyList) {
        receiver.accept(babyList);
    }

    /**
     * 后台线程读取最新的宝宝列表并切换回主线程回调。
     */
    private static void loadBabyListAndDeliver(ValueCallback2<List<BabyModel>> receiver) {
        List<BabyModel> babyList = YunyuHomeCsiManager.getContext().getBabyList();
        // The list is read on the background thread, and the receiver is then called on the main
        // thread with that list.
        new Handler(Looper.getMainLooper()).post(() -> deliverBabyList(receiver, babyList));
    }

    private void onSwitcherIdle() {
    }

    /**
     * 保存选中的宝宝id
     *
     * @param isSelected 选中的宝宝id
     */
    public static void setSelectedBabyId(Long isSelected) {
        long latestTimestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        // Written under the same per-user key that getSelectedBabyId reads. The Long is unboxed,
        // so it must not be null.
        YunyuHomeStore.INSTANCE.putLong(latestTimestamp + SELECTED_ID_SUFFIX, isSelected);
        Logger2.debug( ">>>>M* 业务：Switch，日志点：设置选中", "setSelected=" + isSelected );

    }

    private void onSwitcherHidden() {
    }

    /**
     * 上报埋点事件。
     *
     * @param params 事件参数
     * @param button 点击按钮标识
     */
    public final void trackEvent(String params, String button) {
        // Any exception from building or sending the event is caught and printed, so tracking
        // never throws to the caller.
        try {
            HashMap map = new HashMap<>();
            map.put("action", params);
            map.put("event", button);
            // Sends params as "action" and button as "event" to the /event path.
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBabyInfoChanged(String callFrom) {
        // The suffix records the origin in the debug log line.
        scheduleSwitcherUpdate(callFrom + "_handleBabyInfoChanged");
    }

    public void onModeChanged(String callFrom) {
        scheduleSwitcherUpdate(callFrom + "_handleModeChanged");
    }

    /**
     * 处理 AB 测试数据变更事件。
     *
     * @param event AB 测试事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onABTestEvent(ABTestEvent event) {
        scheduleSwitcherUpdate("ABEvent");
    }

    /**
     * 处理宝宝数据同步事件。
     *
     * @param event 同步事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabySyncEvent(StateItem event) {
        Logger2.error(TAG, "onEventMainThread.BabySyncEvent");
        scheduleSwitcherUpdate("BabySyncEvent");
    }

    /**
     * 登录同步成功后刷新。
     *
     * @param event 登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSynSucessEvent(LoginSyncSuccessEvent event) {
        Logger2.error(TAG, "onEventMainThread.LoginSynSucessEvent");

        scheduleSwitcherUpdate("BabySyncEvent");
    }

    /**
     * 释放与当前控制器相关的资源。
     */
    public void destroy() {
        // The isRegistered guard lets destroy run twice without failing on unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isDestroyed = true;
        mainHandler.removeMessages(0);
    }

    /**
     * Sets enabled to false; both constructors register on EventBus.
     */
    public MultiBabyHomeController() {
        this.enabled = false;
        registerEventBus();
    }

}
