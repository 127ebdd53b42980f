/*
 * Declares what the period home code asks of its host on top of CsiContext: signed-in user
 * details, menstrual, pregnancy and baby calendar data, data refresh, and navigation to other
 * screens. DefaultPeriodHomeCsi, built on CsiContextDefault, answers each method declared here
 * with a neutral value. That means 0, false, null, a {0, 0} array or a Calendar at the current
 * moment, and its void methods do nothing.
 */
package com.oblatia.yunyuhome;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

public interface PeriodHomeCsi extends CsiContext {
    long getLoginUserId(Context activity);

    String getUserName();

    void setUserNickname(String nickname);

    String getAppVersion();

    /**
     * The default ignores the helper, so nothing is stored.
     */
    void setHttpHelper(HttpHelper get);

    String getUserBirthdayTime();

    void setUserBirthdayTime(String birthdayTime);

    int getUserAge();

    /**
     * Overrides the supertype declaration with the same signature.
     */
    @Override
    long getRealUserId();

    /**
     * May be null; the default implementation returns null rather than an empty list.
     */
    List<BabyModel> getBabyList();

    String getUserAvatarUrl();

    boolean isPregnancyDay(long currentTime);

    List<MenstrualTimeDO> getMenstrualRecords(long currentTime);

    int getCycleDayOf(long time);

    boolean isInMenstrualTime(long currentTime, long timestamp);

    Calendar getBabyBirthday();

    void openRecordDialog(Activity activity, int type, int typeWidth);

    void jumpToMainTab(Context context, boolean isFirst);

    void jumpToSettings(Context activity);

    void refreshData();

    @WorkerThread
    void syncDataInBackground();

    void jumpToRecordMenstrualActivity(Context ctx, boolean openBubble);

    int getPeriodCircleWithAvg();

    int[] getPregnancyWeeksAndDays();

    Calendar getMiniBabyCalendar();

    Calendar getDueDate();

    int getPregnancyStatus();

    Calendar getYuChanQi();

    void jumpToPage(Context context, int page, String path);

    void jumpToLogin(Context context, boolean isPregnancy);

    Calendar getNextPeriodDate();

    int getPeriodDuration();

    int getPeriodCircle();

    void setPeriodCircle(int circle);

    Calendar getLastPregnancyEnd();

    Calendar getPregnancyStartTime();

    /**
     * A no-op fallback in which list, string and model queries return null, numbers return 0 and
     * booleans return false, so callers must handle null.
     */
    class DefaultPeriodHomeCsi extends CsiContextDefault implements PeriodHomeCsi {

        @Override
        public long getLoginUserId(Context activity) {
            return 0;
        }

        @Override
        public String getAppVersion() {
            return null;
        }

        @Override
        public void jumpToLogin(Context context, boolean isPregnancy) {}

        @Override
        public void jumpToPage(Context context, int page, String path) {}

        @Override
        public String getUserName() {
            return null;
        }

        @Override
        public void setUserNickname(String nickname) {}

        @Override
        public void setHttpHelper(HttpHelper get) {}

        @Override
        public String getUserBirthdayTime() {
            return null;
        }

        @Override
        public void setUserBirthdayTime(String birthdayTime) {}

        @Override
        public int getUserAge() {
            return 0;
        }

        @Override
        public long getRealUserId() {
            return 0;
        }

        @Override
        public List<BabyModel> getBabyList() {
            return null;
        }

        @Override
        public String getUserAvatarUrl() {
            return null;
        }

        @Override
        public boolean isPregnancyDay(long currentTime) {
            return false;
        }

        @Override
        public List<MenstrualTimeDO> getMenstrualRecords(long currentTime) {
            return null;
        }

        @Override
        public int getCycleDayOf(long time) {
            return 0;
        }

        @Override
        public boolean isInMenstrualTime(long currentTime, long timestamp) {
            return false;
        }

        @Override
        public @Nullable BabyModel getSelectBabyModel() {
            return null;
        }

        /**
         * Every Calendar getter in this class returns a new Calendar.getInstance(), so callers get
         * the current time and can change it without affecting anyone else.
         */
        @Override
        public Calendar getBabyBirthday() {
            return Calendar.getInstance();
        }

        @Override
        public void openRecordDialog(Activity activity, int type, int typeWidth) {}

        @Override
        public void jumpToMainTab(Context context, boolean isFirst) {}

        @Override
        public void jumpToSettings(Context activity) {}

        @Override
        public void refreshData() {}

        @Override
        public void syncDataInBackground() {}

        @Override
        public void jumpToRecordMenstrualActivity(Context ctx, boolean openBubble) {}

        @Override
        public int getPeriodCircleWithAvg() {
            return 0;
        }

        @Override
        public int getPeriodDuration() {
            return 0;
        }

        @Override
        public int getPeriodCircle() {
            return 0;
        }

        @Override
        public void setPeriodCircle(int circle) {}

        /**
         * Always a new two-element array {0, 0}, so callers can read indexes 0 and 1 without a
         * length check.
         */
        @Override
        public int[] getPregnancyWeeksAndDays() {
            return new int[]{0, 0};
        }

        @Override
        public Calendar getMiniBabyCalendar() {
            return Calendar.getInstance();
        }

        @Override
        public Calendar getPregnancyStartTime() {
            return Calendar.getInstance();
        }

        @Override
        public Calendar getLastPregnancyEnd() {
            return Calendar.getInstance();
        }

        @Override
        public Calendar getDueDate() {
            return Calendar.getInstance();
        }

        @Override
        public int getPregnancyStatus() {
            return 0;
        }

        @Override
        public Calendar getYuChanQi() {
            return Calendar.getInstance();
        }

        @Override
        public Calendar getNextPeriodDate() {
            return Calendar.getInstance();
        }
    }
}
