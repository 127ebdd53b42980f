/*
 * Week-change screen for the mother or the baby. parseIntent copies the routed extras into
 * BaseWeekChangedActivity and then picks the starting page. A routed day sets the week; otherwise
 * a routed week sets the day; otherwise doGetWeekAndDay supplies the week asynchronously. Each
 * branch ends by calling initPageViews. A WeekChangeShareEvent received on the main thread opens
 * the default share dialog.
 */
package com.oblatia.yunyu.weekchange;

import android.content.Intent;

import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.yunyu.weekchange.event.WeekChangeShareEvent;

import controller.BabyControllerHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol("/yunyu/motherBabyWeekChanged")
public class MotherBabyWeekChangedActivity extends BaseWeekChangedActivity implements BabyControllerHolder {

    @ActivityProtocolExtra("week")
    int week = -1;
    @ActivityProtocolExtra("day")
    int day = -1;
    @ActivityProtocolExtra("isBabyBorn")
    boolean isBabyBorn = false;
    @ActivityProtocolExtra("isMotherChange")
    boolean isMotherChange = false;

    @Override
    protected void initView() {
    }

    @Override
    protected int getTitleResId() {
        // super.isBabyBorn is set in parseIntent, so the title depends on that having run.
        return super.isBabyBorn ? R.string.baby_week_change : R.string.mother_week_change;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeekChangeShareEvent(WeekChangeShareEvent event) {
        if (event != null) {
            showShareDialogDefault();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.isBabyBorn = isBabyBorn;
        super.isMotherChange = isMotherChange;

        pendingDay = day;
        if (pendingDay >= 0) {
            // Examples: day 5 gives (5+1)/7 = 0, day 6 gives 1, and day 13 gives 2.
            pendingWeek = (pendingDay + 1) / 7;
            // 最多 94 周
            if (pendingWeek > 94) {
                pendingWeek = 94;
            }
            initPageViews();
        } else if (week >= 0) {
            pendingWeek = week;
            // The day is set to the first day of the routed week. For example, week 3 gives day
            // 21.
            pendingDay = week * 7;
            initPageViews();
        } else {
            doGetWeekAndDay(week -> {
                // The callback's value is narrowed to int, and the day is derived as week*7, the
                // same rule as the routed-week branch.
                MotherBabyWeekChangedActivity.this.pendingWeek = (int) week;
                pendingDay = (int) week * 7;
                initPageViews();
            });
        }
    }
}
