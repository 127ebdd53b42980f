/*
 * Configures the baby week-change screen on top of BaseWeekChangedActivity by supplying its title,
 * dialog text, image and subscribe tip, and by reporting BiHelper events at setup, load, subscribe
 * and hint points. parseIntent copies the routed extras into the base class and turns them into
 * pendingDay and pendingWeek. When neither a week nor a day was routed, it derives the day from
 * the selected baby's birthday. A BabyModelController created in onCreate is returned through
 * BabyControllerHolder, and a WeekChangeShareEvent received on the main thread opens the default
 * share dialog.
 */
package com.oblatia.yunyu.weekchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.controller.BabyModelController;
import com.oblatia.yunyu.weekchange.event.WeekChangeShareEvent;

import java.util.Calendar;
import java.util.HashMap;

import controller.BabyControllerHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol("/yunyu/babyWeekChanged")
public class BabyWeekChangedActivity extends BaseWeekChangedActivity implements BabyControllerHolder {

    /**
     * Null until onCreate assigns it, so getBabyController returns null before that point.
     */
    BabyModelController babyController;
    /**
     * -1 means no week was routed. parseIntent reads this only in the check that decides whether
     * to fall back to the birthday.
     */
    @ActivityProtocolExtra("parenting_week")
    int parentingWeek = -1;

    @ActivityProtocolExtra("parenting_day")
    int parentingDay = -1;
    @ActivityProtocolExtra("isBabyBorn")
    boolean isBabyBorn = true;

    @Override
    protected void setupContent() {
        // Reports event yy_csbbbhy_dyxdl with type "2" and the current baby id. loadData sends the
        // same event id with type "1".
        HashMap params = new HashMap<>();
        params.put("baby_id", BiHelper.getBabyId());
        BiHelper.sendEventWithParams("2", "yy_csbbbhy_dyxdl", params);
    }

    @Override
    protected void loadData() {
        HashMap params = new HashMap<>();
        params.put("baby_id", BiHelper.getBabyId());
        BiHelper.sendEventWithParams("1", "yy_csbbbhy_dyxdl", params);
    }

    @Override
    protected void trackSubscribeAction(String publicType) {
        // Same event shape as the other reports, plus a public_type parameter supplied by the base
        // class.
        HashMap params = new HashMap<>();
        params.put("baby_id", BiHelper.getBabyId());
        params.put("public_type", publicType);
        BiHelper.sendEventWithParams("2", "yy_csbbbhy_kqtstc", params);
    }

    @Override
    protected String getSubscribeTip() {
        return "订阅宝宝变化，每周了解相关知识";
    }

    @Override
    protected int getSourceId() {
        return R.drawable.img_purple_babycare;
    }

    @Override
    protected String getDialogContent() {
        return "每周及时了解宝宝变化知识";
    }

    @Override
    protected int getTitleResId() {
        return R.string.baby_week_change;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.isBabyBorn = isBabyBorn;
        // pendingDay is copied before the birthday fallback below, so a derived day changes only
        // parentingDay and pendingWeek, not pendingDay.
        pendingDay = parentingDay;
        // The birthday is used only when both extras are negative. If only a week was routed,
        // parentingDay stays negative and pendingWeek is not recomputed from the day.
        if (parentingWeek < 0 && parentingDay < 0) {
            BabyModel babyModel = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getSelectBabyModel();
            if (babyModel != null) {
                final long birth = babyModel.getBirthday();
                // Despite its name, this calendar is set to the birth instant and formatted as
                // yyyy/M/d, the string passed to CalendarUtil.getDaysFromDate.
                final Calendar today = (Calendar) Calendar.getInstance().clone();
                today.setTimeInMillis(birth);
                String date = DateFormat.format("yyyy/M/d", today).toString();
                // Any exception is swallowed, which leaves parentingDay at -1 and skips the
                // day-to-week step below.
                try {
                    parentingDay = (int) CalendarUtil.getDaysFromDate(date);
                } catch (Exception e) {
                }
            }
        }

        // 第 1 到 7 天为第一周，周下标从 0 开始
        if (parentingDay >= 0) {
            // Java division truncates toward zero. Days 1 to 7 give week 0, day 8 gives week 1,
            // and day 0 gives (-1)/7 = 0.
            pendingWeek = (parentingDay - 1) / 7;
        }
        // 至少第一周
        if (pendingWeek < 0) {
            pendingWeek = 0;
        }
        // 最多 94
        if (pendingWeek > 94) {
            // Upper clamp. For example, day 700 gives (700-1)/7 = 99, which is cut to 94.
            pendingWeek = 94;
        }
    }

    @Override
    public BabyModelController getBabyController() {
        return babyController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so anything in the base onCreate that asks for the
        // controller gets null.
        babyController = new BabyModelController();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeekChangeShareEvent(WeekChangeShareEvent event) {
        // Only non-null events open the dialog.
        if (event != null) {
            showShareDialogDefault();
        }
    }

    @Override
    protected void onBeforeSubscribe() {
        HashMap params = new HashMap<>();
        // Event yy_csbbbhy_dyan with type "2". showSubscribeHint reports the same id with type
        // "1".
        params.put("baby_id", BiHelper.getBabyId());
        BiHelper.sendEventWithParams("2", "yy_csbbbhy_dyan", params);
    }

    @Override
    protected void showSubscribeHint() {
        HashMap params = new HashMap<>();
        params.put("baby_id", BiHelper.getBabyId());
        BiHelper.sendEventWithParams("1", "yy_csbbbhy_dyan", params);
    }
}
