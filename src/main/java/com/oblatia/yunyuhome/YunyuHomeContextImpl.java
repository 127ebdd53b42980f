/*
 * Host-side YunyuHomeContext that forwards most calls to app singletons: UserController,
 * BabyInfoController, CalendarController2, DataSaverPrefs, the tab manager, the router and
 * ImageLoader. Apart from a CalendarRouterMainImpl created with each instance it holds no state,
 * so results reflect those singletons at call time. @Keep keeps the class through code shrinking.
 */
package com.oblatia.yunyuhome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Keep;

import app.AppContextHolder;
import app.debug.DebugDataProvider;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.DateDiffUtil;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.GrowthManager;
import com.quavolix.calendar.model.BabyInfoModel;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.procotol.router.impl.CalendarRouterMainImpl;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.yunyu.home.utils.SafeExecutionKt;
import com.oblatia.dratevio.base.utils.EmptyImageLoadCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class YunyuHomeContextImpl implements YunyuHomeContext {

    /**
     * Created once per instance; only getSelectBabyModel uses it.
     */
    private final CalendarRouterMainImpl calendarRouter = new CalendarRouterMainImpl();

    @Override
    public void loadBbjAvatarImage(String url, ImageView imageView) {
        ImageOptions options = new ImageOptions();
        options.width = SafeExecutionKt.dpToPx(40); // 宽度：40dp
        options.height = SafeExecutionKt.dpToPx(40); // 高度：40dp
        // The URL passes through HostConfig.applyEnvironmentHost before loading.
        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), HostConfig.applyEnvironmentHost(url), options, new EmptyImageLoadCallback() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... datas) {
                // Null or recycled results are dropped and the view is left as it was; the load is
                // requested with the application context, not the view's.
                if (bitmap == null || bitmap.isRecycled()) return;
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public long getUserId() {
        // Returns whatever UserController.getLatestTimestamp gives for the app context; no
        // separate id lookup happens here.
        return UserController.getInstance().getLatestTimestamp(FrameworkApplication.getContext());
    }

    @Override
    public BabyModel getSelectBabyModel() {
        return calendarRouter.getSelectBabyModel();
    }

    @Override
    public List<BabyModel> getBabyList() {
        // When DebugDataProvider's baby-list debug switch is on, its list replaces the real one
        // from BabyInfoController.
        if (DebugDataProvider.instance.isBabyListDebug()) {
            return DebugDataProvider.instance.getBabyList();
        } else {
            return BabyInfoController.getInstance().getBabyList();
        }
    }

    @NotNull
    @Override
    public BabyInfoModel getDefaultBabyInfo(BabyModel baby, int gender) {
        // A new GrowthManager is built on every call.
        GrowthManager manager = new GrowthManager(AppContextHolder.getContext());
        return manager.getBabyInfoFor(baby, gender);
    }

    @Override
    public Calendar getMiniBabyCalendar() {
        BabyModel mini = BabyInfoController.getInstance().getMiniBaby();
        // Null when BabyInfoController has no mini baby; otherwise a new Calendar set to that
        // baby's birthday millis.
        if (mini != null) {
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.setTimeInMillis(mini.getBirthday());
            return calendar;
        }
        return null;
    }

    @Override
    public void babyWillBorn(Activity activity, Calendar now, Calendar calHighTextContrastMin) {
        HashMap<String, Object> map = new HashMap<>();
        // The route arguments are fromType 6, from 5 and a ModeIntentParam with the mode-change
        // and add-period flags set, and they are opened at the mode welcome route.
        map.put("fromType", 6);
        ModeIntentParam modeIntentParam = new ModeIntentParam(true, true, true, 3, 6);
        modeIntentParam.isModeChange = true;
        modeIntentParam.isAddForPeriodWhenPregnancy = true;
        PregnancyModel prg = CalendarController2.getInstance().getPregnancyManagerById(0L).getLatestPregnancy();
        // gestation_id is passed only when the latest pregnancy of manager 0 has pregnancy_end
        // equal to 1; otherwise nextTypeParams is left as built.
        if (prg != null) {
            if (prg.getPregnancy_end() == 1) {
                modeIntentParam.nextTypeParams.put("gestation_id", prg.getGestation_id());
            }
        }
        map.put("extraParams", modeIntentParam);
        map.put("from", 5);
        Router router = Router.getInstance();
        router.open("oblatia:///mode/welcome", map);
    }

    @Override
    public Calendar getBabyBirthday() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyBirthdayCalendar();
    }

    @Override
    public String getBabyDateStr(int addday, Calendar calendar) {
        // A null calendar falls back to the stored baby birthday, and the clone keeps the caller's
        // Calendar unchanged. For addday 30, DateDiffUtil builds the text between the start date
        // and 30 days later.
        if (calendar == null) {
            calendar = getBabyBirthday();
        }
        Calendar newDate = (Calendar) calendar.clone();
        newDate.add(Calendar.DAY_OF_YEAR, addday - 0);
        return DateDiffUtil.getBabyAgeText(calendar.getTime(), newDate.getTime());
    }

    @Override
    public int getBottomTabHeight() {
        return SeeyouSwitchPageManager.getInstance().getTabHeight();
    }

    @Override
    public boolean isPrenancyEndDay(Calendar now) {
        return HomeHeadChartController.getInstance().isPeriodDay(now);
    }

    @Override
    public Calendar getYcq() {
        // Read from the current pregnancy manager's expected due date on each call.
        return CalendarController2.getInstance().getCurrentPregnancyManager().getExpectedDueDate();
    }
}
