/*
 * Switches the user's app mode through a TaskGroupHelper task and then decides which baby record
 * is selected. loadBabyList fetches the baby list into babyList, and checkModeChangeAllowed uses
 * modeType to either call changeMode or answer the callback at once. The callback gets a new
 * Object() when the change is refused and null once a change attempt has finished. On success,
 * changeMode reselects the saved baby or calls selectMinBaby, routes the mix_success event, closes
 * one of two screens, and in onFinish shows a toast, posts HandModeChange and jumps to the home
 * page. syncBabyData repeats only the baby selection and the route.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;

import app.AppContextHolder;
import callback.ResultCallback;
import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.util_seeyou.MineDoorHelper;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.event.HandModeChange;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 切换普通模式，怀孕模式 controller
 */
public class ModeMotherController {

    /**
     * Written only by the loadBabyList callback and read by checkModeChangeAllowed; each
     * newInstance call has its own copy, and every load overwrites it.
     */
    private List<BabyModel> babyList;

    private ModeMotherController() {

    }

    /**
     * 选中上次保存的或最小的宝宝信息
     */
    public static void selectSavedOrMinBaby() {
        long virtuaId = MineUserPrefs.getInstance().getLastVirtualBaby();
        // Any nonzero id, negative ones included, counts as saved; Long.MIN_VALUE stays negative
        // under Math.abs, so it takes the else branch with zero.
        if (Math.abs(virtuaId) > 0) {
            // Returns false when no baby with this id can be selected, which falls back to
            // selectMinBaby; on success the stored id is already correct and is left as is.
            if (ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectBabyByVirtualBabyId(virtuaId)) {
                Logger2.debug("Jayuchou", "===== 选中上一次的保存的宝宝 =====");
            } else {
                ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectMinBaby();
                // The id of whichever baby selectMinBaby picked is saved, so the next call finds
                // it at the first branch; with no cached baby the prefs stay unchanged.
                BabyModel baby = BabyController.getInstance().getCachedSelectedBaby();
                if (baby != null) {
                    MineUserPrefs.getInstance().setLastVirtualBaby(baby.getBabyVirtualId());
                }
                Logger2.debug("Jayuchou", "===== 选中最小的宝宝 =====");
            }
        } else {
            ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectMinBaby();
            BabyModel baby = BabyController.getInstance().getCachedSelectedBaby();
            if (baby!= null){
                MineUserPrefs.getInstance().setLastVirtualBaby(baby.getBabyVirtualId());
            }
            Logger2.debug("Jayuchou", "===== 选中最小的宝宝 =====");
        }
    }

    public static ModeMotherController newInstance() {
        return new ModeMotherController();
    }

    /**
     * 切换模式
     */
    public void changeMode(final int modeType, final int modeIndex, final long babyVirtualId, final int extra, final ResultCallback callback) {
        // modeIndex drives the helper, the toast, the event and the home-page jump; the task shows
        // a localized tip while it runs.
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.mine_mode_change_tip), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Every later step in onExcute runs only when this returns true.
                boolean success = ModeChangeHelper.getInstance().changeMode(modeIndex, extra);
                if (success) {
                    try {
                        // The baby is selected before the mix_success route fires, so the route
                        // runs against the new selection.
                        selectSavedOrMinBaby();
                        postMixSuccessEvent();
                        if (!MineDoorHelper.getInstance().isOptimizeEnabled()) {
                            // Only the activity at watcher index 1 is checked, and it is closed
                            // only if its local class name matches one of the two names, ignoring
                            // case.
                            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity(1);
                            if (activity != null && (activity.getLocalClassName().equalsIgnoreCase("com.quavolix.calendar.activity.identity.CalendarIdentityActivity")
                                    || activity.getLocalClassName().equalsIgnoreCase("ui.activity.my.myprofile.MyProfileActivity"))) {
                                // 关闭身份页面
                                activity.finish();
                                // An interruption of this sleep is caught below and printed, and
                                // success is still returned; other exceptions are not caught here.
                                Thread.sleep(300);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // onFinish reads this as its param.
                return success;
            }

            @Override
            public void onFinish(Object param) {
                // A null or false param skips the toast, event and jump, but the callback below
                // still runs.
                if (param != null && (Boolean) param) {
                    ModeChangeHelper.getInstance().showModeChangeToast(modeIndex);
                    EventBus.getDefault().post(new HandModeChange(modeType, modeIndex));
                    // Passes true only when modeIndex is 3.
                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToHomePage(modeIndex == 3);
                }
                if (callback != null) {
                    // null here means an attempt was made, whether or not it succeeded; refusals
                    // elsewhere pass new Object().
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * 加载宝宝列表
     */
    public void loadBabyList(final int modeType, final int modeIndex, final int extra, final ResultCallback callback) {
        // With no callback, nothing is loaded at all.
        if (callback == null) {
            return;
        }
        BabyController.getInstance().loadBabyList(new BabyController.ResultCallback<List<BabyModel>>() {
            @Override
            public void onResult(List<BabyModel> result) {
                // The early refusal happens only when isSupported is false and the list is empty;
                // otherwise an empty list still reaches checkModeChangeAllowed, which refuses it
                // too.
                if (!BabyController.getInstance().isSupported() && (result == null || result.isEmpty())) {
                    callback.onResult(new Object());
                    return;
                }
                babyList = result;
                checkModeChangeAllowed(modeType, modeIndex, extra, callback);
            }
        });
    }


    /**
     * 检查是否可以修改模式
     */
    private void checkModeChangeAllowed(int modeType, int modeIndex, int extra, ResultCallback callback) {
        if (callback == null) {
            return;
        }

        // With no babies, no mode change is tried and the caller gets the refusal object.
        if (babyList == null || babyList.isEmpty()) {
            callback.onResult(new Object());
            return;
        }

        // modeType 0 falls through to 2, and both change mode directly; any value other than 0, 1
        // or 2 matches no case and the callback is never called.
        switch (modeType) {
            case 0:

            case 2:
                changeMode(modeType, modeIndex, 0l, extra, callback);
                break;

            case 1:
                // Index 0 holds the weeks for today: {27, 6} passes since 27 < 28 and changes
                // mode, while {28, 0} or a null array is refused.
                int[] weeksAndDays = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getWeeksAndDaysOfPregnancy(Calendar.getInstance());
                if (weeksAndDays != null && weeksAndDays[0] < 28) {
                    changeMode(modeType, modeIndex, 0l, extra, callback);
                } else {
                    callback.onResult(new Object());
                }
                break;
        }
    }

    /**
     * 广播模式切换完成
     */
    private void postMixSuccessEvent(){
        // Same route and payload as syncBabyData's onFinish.
        HashMap<String,Object> bbjMap = new HashMap<>();
        bbjMap.put("bbj_json","sync_from_baby_checked_by_click");
        Router.getInstance().navigate("oblatia:///mother/mix_success",bbjMap);
    }

    /**
     * 在后台选中上次保存的或最小的宝宝，完成后通知宝宝信息已同步
     */
    public static void syncBabyData() {
        // Unlike changeMode this uses addTask with no message.
        TaskGroupHelper.addTask(
                AppContextHolder.getContext(),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        long virtuaId = MineUserPrefs.getInstance().getLastVirtualBaby();

                        Logger2.debug("Jayuchou", "===== ModeMotherController syncBabyData ing... ===== " + virtuaId);
                        // Zero, and Long.MIN_VALUE, go straight to selectMinBaby; unlike
                        // selectSavedOrMinBaby, the chosen id is never written back to
                        // MineUserPrefs.
                        if (Math.abs(virtuaId) <= 0) {
                            // 如果未有选中过宝宝，就直接选中最小的
                            ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectMinBaby();
                            Logger2.debug("Jayuchou", "===== ModeMotherController 本地没有默认选中的宝宝，" +
                                    " 选中最小的宝宝 =====");
                        } else {
                            if (ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectBabyByVirtualBabyId(virtuaId)) {
                                Logger2.debug("Jayuchou", "===== ModeMotherController 选中上一次的保存的宝宝 =====");
                            } else {
                                ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectMinBaby();
                                Logger2.debug("Jayuchou", "===== ModeMotherController 选中最小宝宝失败， " +
                                        "选中最小的宝宝 =====");
                            }
                        }
                        // onFinish ignores its param, so the route fires whichever selection path
                        // ran.
                        return null;
                    }

                    @Override
                    public void onFinish(Object param) {
                        Logger2.debug("Jayuchou", "===== ModeMotherController syncBabyData onFinish =====");
                        HashMap<String,Object> bbjMap = new HashMap<>();
                        bbjMap.put("bbj_json","sync_from_baby_checked_by_click");
                        Router.getInstance().navigate("oblatia:///mother/mix_success",bbjMap);
                    }
                }
        );
    }
}
