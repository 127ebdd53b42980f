/*
 * Connects pregnancy-home callers to the mine module's baby, mode and notification features. The
 * class has no fields; its methods hand work to controllers, activity launchers, preference
 * stores, a URL utility or the event bus. Selecting a baby updates the baby first. Only inside
 * that update's callback does it navigate and record the virtual id as the last quick-switch baby.
 * The detail-page entries differ in how edits and deletions come back: through a Runnable, not at
 * all, or through a Callback given a string tag. The pregnancy subscription is bit 64 of the
 * notification settings. Saving it writes the bit and then uploads the client's notification
 * state.
 */
package com.velmefen.seeyou.protocol.pregnancyhome;

import android.app.Activity;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.BabyAddActivity;
import com.velmefen.seeyou.ui.activity.baby.BabyDetailActivity;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyModeController;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeMotherController;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.util_seeyou.AvatarUrlUtil;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;

import app.AppContextHolder;
import app.FrameworkClient;

import db.LoginStatusUtil;

import java.util.HashMap;

import event.NotifyStatistics;

import org.greenrobot.eventbus.EventBus;

@Protocol("MineRouterMain")
public class PregnancyHomeMineProtocol {

    /**
     * 点击切换到宝宝
     *
     * @param babyModel 选中的宝宝
     */
    public void doBabyChecked(final BabyModel babyModel) {
        // The callback's argument is never inspected, so navigation and the saved id follow any
        // result that updateBaby2 reports, and only after it reports.
        BabyController.getInstance().updateBaby2(babyModel, new BabyController.ResultCallback() {
            @Override
            public void onResult(Object o) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("bbj_json", "sync_from_baby_list");
                map.put("byCheckBaby", true);
                Router.getInstance().navigate("oblatia:///mother/mix_success", map);
                //写入快速切换宝宝
                MineUserPrefs.getInstance().setLastVirtualBaby(babyModel.getBabyVirtualId());
            }
        });
    }

    /**
     * 跳转指定宝宝
     */
    public void jumpToBabyDetail(final BabyModel babyModel, final Runnable runnable) {
        // A null baby returns before anything opens. When the detail page reports an edit or a
        // deletion, runnable is called directly, so it must be non-null.
        if (babyModel == null) {
            return;
        }
        BabyDetailActivity.enterActivity(babyModel, new BabyDetailActivity.OnBabyChangeListener() {
            @Override
            public void onBabyEdit(BabyModel baby) {
                runnable.run();
            }

            @Override
            public void onBabyDel(BabyModel baby) {
                runnable.run();
            }
        });
    }

    /**
     * 跳转直接到指定宝宝
     */
    public void jumpBabyDetail(BabyModel babyModel) {
        BabyDetailActivity.enterActivity(babyModel, null);
    }

    /**
     * 同步宝宝数据
     */
    public void babySyncData() {
        ModeMotherController.syncBabyData();
    }

    /**
     * 跳转到模式切换界面并切换模式
     */
    public void jumpToModeChangeActivity(Activity activity) {
        if (activity != null) {
            // A null activity skips the mode switch without any notice. 6 is passed to create2 as
            // given.
            BabyModeController.create2(activity, 6).checkToMotherMode();
        }
    }

    /**
     * 孕期订阅开关是否开启且当前已登录
     *
     * @return true/false
     */
    public boolean getPregnancySubscribeSwitch() {
        // Both conditions must hold. For example, bit 64 open but the user logged out returns
        // false, and so does logged in with the bit closed.
        boolean on = NotifySettingController.getInstance().isIntlNotifyOpen(64, AppContextHolder.getContext());
        boolean loginStatus = LoginStatusUtil.isLogin(AppContextHolder.getContext());
        return on && loginStatus;
    }

    /**
     * 保存孕期订阅开关并上报
     */
    public void savePregnancySubscribeSwitch(boolean isOpen) {
        // The bit is written before the upload. The upload also sends the user id, the token, the
        // overall notify state and the no-disturb state as read at that moment, and true as its
        // last argument.
        NotifySettingController.getInstance().updateOpenStatusBit(64, isOpen);
        NotifySettingController.getInstance().uploadClientInfo(AppContextHolder.getContext(), FrameworkClient.getInstance().getUserId(),
                FrameworkClient.getInstance().getToken(),
                NotifySettingController.getInstance().isNotifyOpen(AppContextHolder.getContext()),
                NotifySettingController.getInstance().isNoDisturb(AppContextHolder.getContext()), true);
    }

    /**
     * 跳转到添加宝宝界面
     */
    public void gotoAddBabyActivity(int entryModel) {
        BabyAddActivity.enterActivity(entryModel);
    }

    /**
     * 以宝宝出生（育儿模式）进入模式设置界面
     */
    public void gotoBabyBorn(Activity activity) {
        // The mother identity value is fetched from the calendar protocol on each call rather than
        // held here.
        int identifyModelValueMother = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class)
                .getIdentifyModelValue_MOTHIER();
        ModeIntentParam param = new ModeIntentParam(true, true, true, identifyModelValueMother, -1);

        // The flag is set after construction, so the settings screen receives a param marked as a
        // mode change, alongside the mother identity value and the constructor flags.
        param.isModeChange = true;
        ModeSettingActivity.enterActivity(activity, param);
    }

    /**
     * 存储虚拟BabyId
     *
     * @param virtualBabyId 需要转保存的虚拟BabyId
     */
    public void saveVirtualBabyId(long virtualBabyId) {
        // Writes the same preference that doBabyChecked writes in its update callback, but here
        // without updating any baby.
        MineUserPrefs.getInstance().setLastVirtualBaby(virtualBabyId);
    }

    /**
     * 用于宝宝头像 URL 转换
     *
     * @param url 需要转换的 imgeUrl
     * @return 转换后的Url
     */
    public String transformBabyAvatarUrl(String url) {
        return AvatarUrlUtil.transformUrl(url);
    }

    /**
     * 跳转到宝宝详情页
     *
     * @see BabyDetailActivity#enterActivity(boolean, BabyModel, BabyDetailActivity.OnBabyChangeListener)
     */
    public void jumpBabyDetail(boolean fromEditBaby, BabyModel babyModel, final Callback callback) {
        // Maps the two listener events onto the generic Callback with a tag: an edit calls it with
        // "edit" and the baby, a deletion with "delete". callback must be non-null once either
        // event fires.
        BabyDetailActivity.enterActivity(fromEditBaby, babyModel, new BabyDetailActivity.OnBabyChangeListener() {
            @Override
            public void onBabyEdit(BabyModel baby) {
                callback.call("edit", baby);
            }

            @Override
            public void onBabyDel(BabyModel baby) {
                callback.call("delete", baby);
            }
        });
    }

    /**
     * 宝宝记中删除宝宝后发出通知
     * @param virtualBabyId 被删除宝宝的虚拟id
     */
    public void handleBabyDeletedInBaobaoji(long virtualBabyId){
        // The id is only posted on the event bus inside a NotifyStatistics event. Whatever follows
        // is up to its subscribers.
        EventBus.getDefault().post(new NotifyStatistics(virtualBabyId));
    }
}
