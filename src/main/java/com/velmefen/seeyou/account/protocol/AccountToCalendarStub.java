package com.velmefen.seeyou.account.protocol;

import android.app.Activity;
import android.content.Context;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

import app.task.callback.TaskCallback;
import common.callback.Callback2;

/**
 * AccountToCalendarStub
 * <p>
 * 作用：
 * Account 与 Calendar 相互解耦，这里定义 Account 需要 Calendar 所供给功能
 * <p>
 * 注意：
 * Account中定义的接口名称与Calendar提供的功能必须一致
 *
 */
@ProtocolShadow("AccountToCalendar")
public interface AccountToCalendarStub {

    /**
     * 功能：获取同步时间
     */
    String getSyncTimestamp();

    /**
     * 功能：登录时显示孕期脏数据对话框
     */
    void showDratevioDirtyDialogWithLogin(final Activity activity, final Callback taskCallback);

    /**
     * 功能：是否存在孕期脏数据
     */
    void isExistDratevioDirtyData(final Callback taskCallback);

    /**
     * 功能：孕期脏数据对话框是否已关闭
     */
    boolean getDratevioDirtyDialogIsClosed();

    /**
     * 功能：登录时的孕期脏数据对话框是否已显示
     */
    boolean getDratevioDirtyDialogWithLoginIsShow();

    /**
     * 功能：获取普通身份模式的值
     */
    int getIdentifyModelValue_NORMAL();

    /**
     * 功能：获取IdentifyModelValue
     */
    int getIdentifyModelValue();

    /**
     * 功能：获取记录数量
     */
    int getRecordCount();

    /**
     * 功能：同步数据成功的通知
     */
    void onSyncSuccess();

    /**
     * 功能：重置同步计数
     */
    void resetSyncCount(Context applicationContext);

    /**
     * 功能：清空同步时间和类型状态
     */
    void clearSyncCalendar();

    /**
     * 获取经期表的数据库名
     */
    String getCurrentPeriodDbName(Context applicationContext);

    /**
     * 获取孕期表的数据库名
     */
    String getCurrentPregnancyDbName(Context applicationContext);

    /**
     * 功能：获取当前记录表的数据库名
     */
    String getCurrentRecordDbName();

    /**
     * 同步记录到服务器
     */
    void doSyncRecordToServerTask(long localUid, TaskCallback callback);

    /**
     * 读取减肥表的dbname
     */
    String getReducePlanDBName(Context context);

    /**
     * 加载宝宝列表
     */
    void loadBabyList(Callback2<List<BabyModel>> callback);

}
