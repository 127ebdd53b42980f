/*
 * Exposes, under the protocol name SeeyouMain, host calls for the main screen and the Me tab:
 * going home, bottom-bar sizes and tab position, premium and trial checks, the static
 * notification, widget reporting and baby display helpers. Each method delegates to a singleton or
 * helper and keeps no state here. The premium checks all use the key quavolix1.5-1 and differ only
 * by right name.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.notify.StaticNotificationHelper;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.ScreenSizeHelper;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.new_home.mother_home.HistoryModeHelper;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.util_seeyou.DateDiffUtil;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.quavolix.calendar.reportexport.ReportExportController;
import com.oblatia.appwidget.common.WidgetGuideHelper;
import com.oblatia.appwidget.util.WidgetBiReporter;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.premium.PremiumController;
import com.oblatia.yunyu.controller.MultiBabyHomeController;

import app.AppContextHolder;
import common.callback.Callback2;

import java.util.Date;
import java.util.HashMap;

import kotlin.Pair;

@Protocol("SeeyouMain")
public class SeeyouMainImp {

    /**
     * 跳转到联系我们
     */
    public void jumpToContactWay() {
        ApplicationController.getInstance().openH5Page("");
    }

    /**
     * 跳转首页
     *
     * @param isMother
     */
    public void jumpToHomePage(boolean isMother) {
        // The intent is built on the application context rather than an Activity. Android requires
        // FLAG_ACTIVITY_NEW_TASK for startActivity from a non-Activity context.
        Intent intent = new Intent(AppContextHolder.getContext(), SeeyouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP removes any activities above an existing SeeyouActivity in the task, so home
        // is not stacked on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // from_notify false and bJumpHome true mark this as a plain go-home request. isMother is
        // passed through for SeeyouActivity to read.
        intent.putExtra("from_notify", false);
        intent.putExtra("bJumpHome", true);
        intent.putExtra("isMother", isMother);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * 底部高度
     *
     * @param context
     */
    public int getSeeyouBottomHeight(Context context) {
        int[] bottomHeights = ScreenSizeHelper.getInstance().getSizes(context);
        // Returns index 2 of the array from getSizes. The array must hold at least three
        // entries, or this throws ArrayIndexOutOfBoundsException.
        return bottomHeights[2];
    }

    /**
     * 记录的底部点击位置
     */
    public int getSeeyouBottomClickPosition() {
        // Returns the tab index that SeeyouSwitchPageManager recorded; it is not worked out again
        // from the view.
        return SeeyouSwitchPageManager.getInstance().getCurrentPage();
    }

    /**
     * 缓存的底部高度
     */
    public int getSeeyouBottomCacheHeight() {
        // This is the tab height stored by SeeyouSwitchPageManager. getSeeyouBottomHeight instead
        // takes it from ScreenSizeHelper's sizes.
        return SeeyouSwitchPageManager.getInstance().getTabHeight();
    }

    /**
     * 点赞
     */
    public void thumbUp(int type, HashMap hashMap1) {

    }

    /**
     * 获取我的tab会员状态
     *
     * @param block
     */
    public void getMeTabStatus(Callback2<Pair<Boolean, Integer>> block) {
        // Uses the same "quavolix1.5-1" / "me_tab_premium" pair as isCanShowMeTabPremium. The
        // result arrives later through block, not as a return value.
        PremiumController.INSTANCE.getUserRightStatusAsync("quavolix1.5-1", "me_tab_premium", block);
    }

    public boolean isMkiiCommunityStyleOpen() {
        // Returns DoorController's isRedDotDisabled value as this flag.
        return DoorController.getInstance().isRedDotDisabled();
    }

    public String getBabyDateStr(Date birth, Date todayTime) {
        return DateDiffUtil.getBabyAgeText(birth, todayTime);
    }

    /**
     * Picks the avatar by from: 2 gives the mother image, 1 gives the baby image. Any other value,
     * for example 0, keeps the default drawable.
     */
    public int getBabyDefaultAvatar(int from) {
        int res = R.drawable.bbj_baby_img_baby_default_my;
        if (from == 2) {
            res = MultiBabyHomeController.getMotherImageRes();
        } else if (from == 1) {
            res = MultiBabyHomeController.getBabyImageRes();
        }
        return res;
    }

    public boolean isCanShowMeTabPremium() {
        // This is a synchronous check of the same key and right that getMeTabStatus reports
        // through its callback.
        return PremiumController.INSTANCE.hasPremiumRight("quavolix1.5-1", "me_tab_premium");
    }

    public boolean isCanTrial() {
        // The trial check is keyed only by "quavolix1.5-1", with no right name.
        return PremiumController.INSTANCE.canTrial("quavolix1.5-1");
    }

    public void setStaticNotifyStatus(boolean statues) {
        // Only stores the enabled flag; startStaticNotify and cleanStaticNotify show or cancel the
        // notification itself.
        StaticNotificationHelper.getInstance().setNotifyEnabled(statues);
    }

    public boolean getStaticNotifyStatus() {
        return StaticNotificationHelper.getInstance().isNotifyEnabled();
    }

    public void startStaticNotify() {
        StaticNotificationHelper.getInstance().startStaticNotify();
    }

    public void cleanStaticNotify() {
        StaticNotificationHelper.getInstance().cancelNotification();
    }

    public void requestPermissionForNotification(Activity activity) {
        StaticNotificationHelper.getInstance().openNotificationSettings(activity);
    }

    public boolean getStaticNotifyABTestStatus() {
        return StaticNotificationHelper.getInstance().getStaticNotifyABTestStatus();
    }

    public boolean isShowSave() {
       // Returns FeatureSwitchCache.isLegacyEnabled as the save flag.
       return FeatureSwitchCache.isLegacyEnabled();
    }

    public String getWidgetUrl() {
        return WidgetGuideHelper.INSTANCE.getAddWidgetUrl();
    }

    public void widgetBiEvent(View view, int position) {
        // With a view, an exposure is reported for that view at position. Without one, a plain
        // event with the tag xzj_mytab is sent instead, so reportExposure never gets a null view.
        if (view != null) {
            WidgetBiReporter.INSTANCE.reportExposure(view, position);
        } else {
            WidgetBiReporter.INSTANCE.reportEvent(position, "xzj_mytab", "");
        }
    }

    public boolean isMiniVideoOpen() {
        // Always returns false.
        return false;
    }

    public void checkHistoryMode() {
        HistoryModeHelper.INSTANCE.checkHistoryMode();
    }

    public boolean isCanShowReportExport() {
        // True when the user holds the report_to_doctor right, or when ReportExportController says
        // report-to-doctor is not enabled. For example, no right and the feature enabled gives
        // false. The right is checked first; the controller is only fetched when the right is
        // missing.
        return PremiumController.INSTANCE.hasPremiumRight("quavolix1.5-1", "report_to_doctor") ||
                !((ReportExportController) ReportExportController.Companion.getInstanceLazy().getValue()).isReportToDoctorEnabled();
    }
}
