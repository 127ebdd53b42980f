/*
 * Declares, under the "CalendarForMineShadow" key, the calendar-module operations the mine side
 * calls. They cover pregnancy dates and models, selecting, creating, updating, deleting and
 * listing baby records, closing a pregnancy, switching mode, syncing and showing the lactation
 * dialog. Asynchronous changes report a Boolean through Callback2, except requestSwitch2Pregnancy,
 * which uses ResultCallback.
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;
import callback.ResultCallback;

@ProtocolShadow("CalendarForMineShadow")
public interface CalendarForMineStub {

	/**
     * 获取怀孕结束日期
     */
    public Calendar getPregnancyEndCalendar(Calendar startCalendar, Calendar todayCalendar);

    /**
     * 获取怀孕模型
     */
    public PregnancyModel getPregnancyModelWithCalendar(Calendar calendar);


    public boolean isHadDeleteBaby();

    /**
     * 选择拥有宝宝中的最大的宝宝
     */
    public boolean selectMinBaby();

    /**
     * 选择拥有的宝宝中除了指定ID的最大的宝宝
     *
     * @return 成功返回true
     */
    public boolean selectMiniBabyExcept(long virtualBabyId);

    /**
     * 切换指定ID的宝宝
     *
     * @return 成功返回true
     */
    public boolean selectBabyByVirtualBabyId(long virtualBabyId);

    /**
     * 创建宝宝
     */
    public void createBaby(BabyModel babyModel, Callback2<Boolean> callback);

    /**
     * 创建宝宝之前 判空一下．如果有未保存数据．那么久直接返回数据．不再新建模型
     */
    public BabyModel createModel();


    /**
     * 更新宝宝信息
     */
    public void updateBaby(final BabyModel model, final Callback2<Boolean> callback);

    /**
     * 删除宝宝
     */
    public void deleteBaby(@NonNull BabyModel babyModel, Callback2<Boolean> callback);

    /**
     * 得到宝宝列表
     */
    public List<BabyModel> getBabyList(long virtualBabyId);

    /**
     * 得到所有宝宝列表
     */
    public List<BabyModel> getBabyList();

    /**
     * 通知有关怀孕模式流产的数据
     *
     * @param calendar       流产日期
     * @param abortionType   流产类型
     * @param babyModelCallBack 回调
     */
    public void closePregnancy(Calendar calendar, int abortionType, final Callback2<Boolean> babyModelCallBack);
    public boolean isInFamilyModel();

    public void doNotificationCalendarChange(boolean is_force_refresh);

    /**
     * Takes no arguments, unlike getPregnancyEndCalendar, which works from a start calendar and a
     * today calendar.
     */
    public Calendar getPregnancyStartTime();

    public void showLactationDialog(Activity activity, ConfirmDialog.ConfirmDialogListener listener);

    /**
     * Neither sync call takes arguments or returns a result, so callers cannot learn the outcome
     * from the call itself.
     */
    public void syncWhatever();

    public void syncBabyRecordAtOnce();

    /**
     * Both switch requests take the previous PregnancyModel; this one answers through
     * ResultCallback, the baby-born one through Callback2<Boolean>.
     */
    public void requestSwitch2Pregnancy(PregnancyModel prePregnancyModel, ResultCallback callback);

    public void requestSwitch2BabyBorn(PregnancyModel prePregnancyModel, Callback2<Boolean> callback);

    /**
     * Each of the last three returns a single BabyModel and takes no arguments.
     */
    public BabyModel getMiniBaby();

     public BabyModel getOnCheckOrDefaultrBaby();

      public BabyModel getSelectBabyModelCache();
}
