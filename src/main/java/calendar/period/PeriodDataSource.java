package calendar.period;

import com.oblatia.period.base.model.ToolsTipModel;

import java.util.Calendar;

/**
 * In PeriodDataSourceImpl, an id of zero or below means the local user, and positive ids read
 * partner data.
 */
public interface PeriodDataSource {
    /**
     * 获取指定用户的周期长度
     *
     * @param quavolixId
     * @return
     */
    int getCycleLengthAt(long quavolixId);

    /**
     * 获取指定用户的身高
     *
     * @param quavolixId
     * @return
     */
    float getHeightAt(long quavolixId);

    /**
     * 同步UserConfig到服务端
     *
     */
    void syncUserConfig();

    /**
     * 获取指定用户的经期长度
     *
     * @param quavolixId
     * @return
     */
    int getDurationAt(long quavolixId);

    /**
     * 获取指定用户的生日
     *
     * @param quavolixId
     * @return
     */
    String getBirthdayAt(long quavolixId);

    /**
     * 获取指定用户的生日
     *
     * @param quavolixId
     * @return
     */
    Calendar getCalendarAt(long quavolixId);

    /**
     * 获取指定用户的本地周期长度
     *
     * @param quavolixId
     * @return
     */
    int getLocalCycleAt(long quavolixId);

    /**
     * 获取宝宝的生日的Calendar对象.
     *
     * @return
     */
    Calendar getBabyBirthDay();

    /**
     * 获取本地周期长度.
     *
     * @return
     */
    int getLocalPeriodCircle();

    /**
     * 获取当前周期长度. 从亲密账户中获取
     *
     * @return
     */
    int getPeriodCircle();

    /**
     * 获取当前经期长度.
     *
     * @return
     */
    int getPeriodDuration();

    /**
     * 获取当前的生日字符串.
     *
     * @return
     */
    String getUserBirthdayTime();

    /**
     * 获取用户身高
     *
     * @return
     */
    float getUserHeight();

    /**
     * 分享我的说说图片
     *
     * @param toolsTipModel
     * @param position
     */
    void shareToTalk(ToolsTipModel toolsTipModel, int position);

    boolean isUpdatedFrom53A();

    /**
     * 删除孕期提醒遗留的数据
     */
    @Deprecated
    void removePregnancyReminder();

    /**
     * Unlike getCycleLengthAt, this uses the partner's average without requiring at least two
     * valid period records.
     */
    int getCycleLengthStrict(long quavolixId);

    /**
     * Strict cycle lookup for the current user id.
     */
    int getPartnerCycleLength();

    @Deprecated
    void onIdentifyChange(int identify);

    void setUserHeight(float height);

    void setUserProfileChange(boolean change);
}
