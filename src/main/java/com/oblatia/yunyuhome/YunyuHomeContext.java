/*
 * Declares the queries and actions callers need from the host app: the user id, the baby list and
 * selected baby, several Calendar dates, a baby-age string, the bottom tab height and avatar image
 * loading. A no-op EMPTY implementation is built in.
 */
package com.oblatia.yunyuhome;

import android.app.Activity;
import android.widget.ImageView;

import com.quavolix.calendar.model.BabyInfoModel;
import com.quavolix.calendar.model.BabyModel;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface YunyuHomeContext {
    long getUserId();
    BabyModel getSelectBabyModel();
    List<BabyModel> getBabyList();
    /**
     * Implementations must return an object here; EMPTY returns a new BabyInfoModel.
     */
    @NotNull
    BabyInfoModel getDefaultBabyInfo(BabyModel baby, int gender);
    Calendar getMiniBabyCalendar();
    void babyWillBorn(Activity activity, Calendar now, Calendar calHighTextContrastMin);
    Calendar getBabyBirthday();
    String getBabyDateStr(int addday, Calendar calendar);
    int getBottomTabHeight();
    boolean isPrenancyEndDay(Calendar now);
    Calendar getYcq();
    void loadBbjAvatarImage(String url, ImageView imageView);

    /**
     * EMPTY answers null for every object query except getDefaultBabyInfo, 0 or false for
     * primitives, and does nothing for void calls, so callers using it must handle null Calendars,
     * lists and strings.
     */
    YunyuHomeContext EMPTY = new YunyuHomeContext() {
        @Override
        public long getUserId() {
            return 0;
        }

        @Override
        public BabyModel getSelectBabyModel() {
            return null;
        }

        @Override
        public List<BabyModel> getBabyList() {
            return null;
        }

        @NotNull
        @Override
        public BabyInfoModel getDefaultBabyInfo(BabyModel baby, int gender) {
            return new BabyInfoModel();
        }

        @Override
        public Calendar getMiniBabyCalendar() {
            return null;
        }

        @Override
        public void babyWillBorn(Activity activity, Calendar now, Calendar calHighTextContrastMin) {

        }

        @Override
        public Calendar getBabyBirthday() {
            return null;
        }

        @Override
        public String getBabyDateStr(int addday, Calendar calendar) {
            return null;
        }

        @Override
        public int getBottomTabHeight() {
            return 0;
        }

        @Override
        public boolean isPrenancyEndDay(Calendar now) {
            return false;
        }

        @Override
        public Calendar getYcq() {
            return null;
        }

        @Override
        public void loadBbjAvatarImage(String url, ImageView imageView) {

        }
    };
}
