/*
 * Answers framework-level queries under the protocol name "IFrameworkFunction". Identity mode
 * comes from the calendar stub, and recommendation, theme and night-mode switches come from
 * DataSaverPrefs. User ids and tokens come from UserController, and baby birthday and id strings
 * from prefs or BabyInfoController. The class holds no fields, and most getters query their source
 * on each call. Failures in the birthday and youth-mode lookups are printed and replaced by an
 * empty string or false.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;
import android.text.format.DateFormat;

import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.AppContextHolder;

/**
 * 框架模块服务
 */
@Protocol("IFrameworkFunction")
public class QuavolixFrameworkImp {
    public String getMode2() {
        return "";
    }

    public int getMode() {
        return ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
    }

    public boolean isOpenPersonalRecommand() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isPersonalRecommendOpen();
    }

    public boolean isOpenAdRecommand() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).isAdRecommendOpen();
    }

    public boolean isOpenEcoRecommend() {
        return false;
    }

    /**
     * Real and virtual ids and tokens come from four separate UserController getters, each given
     * the application context.
     */
    public long getRealUserId() {
        return UserController.getInstance().getPrimaryTimestamp(app.AppContextHolder.getContext());
    }

    public String getRealToken() {
        return UserController.getInstance().getAuthToken(app.AppContextHolder.getContext());
    }

    public long getVirtualUserId() {
        return UserController.getInstance().getFallbackTimestamp(app.AppContextHolder.getContext());
    }

    public String getVirtualToken() {
        return UserController.getInstance().getRefreshToken(app.AppContextHolder.getContext());
    }

    // 日期格式化
    public String getBabyBirthday() {
        try {
            long timeInMillis = DataSaverPrefs.getInstance(app.AppContextHolder.getContext()).getBabyOutBirthday2();
            // The calendar is set to the stored millisecond value, then formatted as
            // year/month/day separated by slashes.
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.setTimeInMillis(timeInMillis);
            // SimpleDateFormat here uses the default locale and time zone; any exception in this
            // block returns an empty string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            return simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 日期格式化
    public String getBbDay() {
        BabyModel baby = BabyInfoController.getInstance().getDefaultBaby();
        if (null != baby) {
            // Reads the default baby from BabyInfoController rather than prefs and prints its
            // birthday as eight digits with no separators; with no default baby it returns an
            // empty string.
            return DateFormat.format("yyyyMMdd", baby.getBirthday()).toString();
        }
        return "";
    }

    public String getBBID() {
        BabyModel baby = BabyInfoController.getInstance().getDefaultBaby();
        // Uses getBabyId, whereas MainProtocol selects babies by getBabyVirtualId.
        return null != baby ? String.valueOf(baby.getBabyId()) : "";
    }

    public void showToastAction(Context context, String text) {
        ToastUtils2.showToastSafe(context, text);
    }

    public int getThemeId() {
        int skinId = DataSaverPrefs.getInstance(app.AppContextHolder.getContext()).getSkinId();
        // The day skin id is always read, but in night mode the separate night skin id is returned
        // instead.
        return isNightMode() ? DataSaverPrefs.getInstance(app.AppContextHolder.getContext()).getSkinNightId() : skinId;
    }

    public boolean isNightMode() {
        return DataSaverPrefs.getInstance(app.AppContextHolder.getContext()).isNightMode();
    }

    public boolean isYoungMode() {
        try {
            // Any exception from the youth-mode check counts as youth mode off.
            return JuvenilesAbController.getInstance().resolveYouthMode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
