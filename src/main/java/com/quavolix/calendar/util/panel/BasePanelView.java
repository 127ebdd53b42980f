/*
 * Base class for the calendar's extension panels. Each instance registers on the default EventBus
 * when it is built and stays registered until doRecycle. A subclass inflates its layout with
 * infactor; until then getContext, getResources and findViewById return null. A posted
 * CalendarModelHolder or a direct setCalendarModel call stores the model, works out the two period
 * flags in a TaskGroupHelper task, and then calls fillData. A PanelEvent of type 4 calls
 * fillResource. The static updateRecord methods save the record through CalendarController2 and
 * can then refresh state, run a callback and post a coded event.
 */
package com.quavolix.calendar.util.panel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import app.event2.CodeDataEvent;
import app.event2.CodedEvent;
import app.event2.ExplainEvent;
import app.event2.PanelEvent;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.panel.model.PanelBean;
import com.quavolix.calendar.view.calendar.QuavoLixSwitch;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import calendar.holder.CalendarModelHolder;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有扩展面板的基类
 */
public class BasePanelView {
    /** View visibility values, so panels can use them the way a View subclass would. */
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;


    public static final String TAG = "panelHelper";
    public Activity mActivity;
    public Context mContext;
    public CalendarModel mCalendarModel;
    public CalendarRecordModel recordModel;
    protected Calendar mCalendar;
    public PanelBean mPanelBean;
    /**
     * Both period flags stay false until the task queued in setCalendarModel has run, so code
     * reading them before fillData sees false.
     */
    protected boolean isAfterLatestPeriod;//是否时超出了最后一个周期
    protected boolean isAfterLatestPeriodStart;
    public PanelHelper panel;
    public View rootView;

    /**
     * Chooses the spacing used by the init* helpers: 12dp on each side when true, 16dp at the
     * start when false.
     */
    public boolean abInCardLikeSwitch;

    /**
     * Computed once per instance by converting dp to pixels for the device density, so dp16 on a
     * 2x screen is 32 pixels.
     */
    public int dp10 = DeviceUtils2.dpToPx(AppContextHolder.getContext(),10);
    public int dp12 = DeviceUtils2.dpToPx(AppContextHolder.getContext(),12);
    public int dp14 = DeviceUtils2.dpToPx(AppContextHolder.getContext(),14);
    public int dp16 = DeviceUtils2.dpToPx(AppContextHolder.getContext(),16);

    public BasePanelView(Context context) {
        // The constructor registers through init, so a subclass that overrides init also decides
        // whether the panel joins the bus.
        init(context);
    }

    public void init(Context context){
        mContext = context;
        // After this call every panel receives each PanelEvent and CalendarModelHolder until
        // doRecycle runs. EventBus rejects a second registration of the same object, so init must
        // not be called again on a live panel.
        EventBus.getDefault().register(this);
    }

    public void doRecycle() {
        // The isRegistered check makes doRecycle harmless to call more than once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void infactor(int layoutRes) {
        // The throwaway LinearLayout gives the root layout params that match its XML attributes
        // without attaching it anywhere; attachToRoot false lets the caller add rootView to its
        // own parent later.
        rootView = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(layoutRes, new LinearLayout(AppContextHolder.getContext()), false);
    }
    /**
     * 资源更换需要填充数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelEvent(PanelEvent event) {
        // Any other event type is ignored here.
        if (event.type == 4) {
            fillResource();
        }
    }
    /**
     * CalendarModelHolder数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelSetDataEvent(CalendarModelHolder holder) {
        // Every registered panel applies every holder that is posted, so all panels follow the
        // same model.
        setCalendarModel(holder.model);
    }

    public PanelBean getPanelBean() {
        return mPanelBean;
    }

    /**
     * 资源更换需要填充数据
     */
    public void fillResource(){

    }


    /**
     * 周期状态计算完成后填充数据
     */
    public void fillData(){

    }

    @Deprecated
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setCalendarModel(CalendarModel calendarModel) {
        // The fields are set at once, before the task runs. A null model fails here, at the record
        // access.
        this.mCalendarModel = calendarModel;
        this.recordModel = calendarModel.record;
        this.mCalendar = calendarModel.calendar;
        // getContext() is null if infactor has not run yet.
        TaskGroupHelper.addTask(getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Both flags are set before onFinish, so fillData can read them.
                isAfterLatestPeriod = isAfterLatestPeriod();
                isAfterLatestPeriodStart = getPeriodManager().isAfterLimit(mCalendar);
                return null;
            }

            @Override
            public void onFinish(Object o) {
                fillData();
            }
        });
    }

    public void setPanelBean(PanelBean avoBean) {
        mPanelBean = avoBean;
    }

    public Context getContext() {
        // Null until infactor has set rootView; the same holds for getResources and findViewById.
        return rootView == null ? null : rootView.getContext();
    }

    public Resources getResources() {
        return rootView == null ? null : rootView.getResources();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return rootView != null ? (T) rootView.findViewById(id) : null;
    }

    public void setPanelHelper(PanelHelper panelHelper) {
        panel = panelHelper;
    }

    void showDialog(Activity activity, String title, String content, DialogInterface.OnCancelListener onCancelListener) {
        // Passes false as the fixed fourth argument; only the activity, text and cancel listener
        // vary per call.
        PanelHelper.showDialog(activity, title, content, false, onCancelListener);
    }

    public void showExplain(ExplainEvent event) {
        // The panel only posts the event; whichever bus subscriber handles ExplainEvent shows the
        // explanation.
        EventBus.getDefault().post(event);
    }

    public void showExplain(int itemType) {
        showExplain(new ExplainEvent(itemType));
    }

    public void showPopup(CodeDataEvent event) {
        EventBus.getDefault().post(event);
    }

    public void showPopup(int code, Object data) {
        showPopup(new CodeDataEvent(code, data));
    }

    public void updateRecord() {
        // The shorter overloads use postEvent true, postEvent2 false and no callback, unless they
        // pass their own value.
        updateRecord(mCalendarModel, true, false, null);
    }

    public void updateRecord(boolean postEvent) {
        updateRecord(mCalendarModel, true, postEvent, null);
    }

    public void updateRecord(RecordUpdateCallback callback) {
        updateRecord(mCalendarModel, true, false, callback);
    }

    public void updateRecord(boolean postEvent, boolean postEvent2, RecordUpdateCallback callback) {
        updateRecord(mCalendarModel, postEvent, postEvent2, callback);
    }


    /**
     * The method is static, so it can save any model, not only this panel's. It reads model.record
     * when the task runs, so edits made before then are included in the save.
     */
    public static void updateRecord(final CalendarModel model, final boolean postEvent, final boolean postEvent2, final RecordUpdateCallback callback) {
        TaskGroupHelper.addTaskForCalendarIoMsg(CalendarApp.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // A failed save is only printed. onExcute returns null in both cases, so the
                    // failure is not reported to onFinish.
                    CalendarController2.getInstance().getCurrentRecordManager().updateRecord(model.record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                Logger2.info(TAG, "更新数据完成，进行数据刷新,当前流量为：" + model.record.getmPeriod());
                // The callback runs only inside this branch. For example, updateRecord(false,
                // true, cb) posts CodedEvent 1012 but never calls cb.
                if (postEvent) {
                    CalendarController2.getInstance().notifyEnabledChanged(false);

                    notifyRecordUI(callback);
                }
                if (postEvent2) {
                    EventBus.getDefault().post(new CodedEvent<>(1012));
                }
            }
        });
    }

    private static void notifyRecordUI(RecordUpdateCallback callback){
        // A null callback is a no-op. Exceptions from the callback are swallowed, so the caller
        // still goes on to post CodedEvent 1012 when that flag is set.
        if (callback != null) {
            try {
                callback.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like updateRecord, with mainUi in the role of postEvent. It also syncs weight data for
     * the current user after saving.
     */
    public static void updateRecordAndAddWeightFlow(final CalendarModel model, final boolean mainUi,final boolean postEvent,final RecordUpdateCallback callback) {
        TaskGroupHelper.addTaskForCalendarIoMsg(CalendarApp.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // The steps run in order: mark syncing, save the record, sync weight with the
                    // user id, then clear syncing. The weight sync therefore sees the saved
                    // record.
                    RecordFlowController.Companion.getInstance().setSyncing(true);
                    CalendarController2.getInstance().getCurrentRecordManager().updateRecord(model.record);
                    RecordFlowController.Companion.getInstance().syncWeightRecord(model.record,AccountMateManager.getInstance().getUserId());
                    RecordFlowController.Companion.getInstance().setSyncing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                Logger2.info(TAG, "更新数据完成，进行数据刷新,当前流量为：" + model.record.getmPeriod());
                if (mainUi) {
                    CalendarController2.getInstance().notifyEnabledChanged(false);

                    notifyRecordUI(callback);
                }
                if (postEvent) {
                    EventBus.getDefault().post(new CodedEvent<>(1012));
                }
            }
        });
    }

    /**
     * 记录业务模块的点击情况
     */
    protected void biRecordClick() {
        try {
            if (mPanelBean != null) {
                int type = mPanelBean.type;
                // A type of 11 is reported as 3. Every other type is passed through unchanged, and
                // nothing is recorded without a panel bean.
                if (type == 11) {
                    type = 3;
                }
                // The last two arguments, 2 and 2, mark a click. biRecordUse sends 2 and 3, and
                // biRecordExposure sends 2 and 1.
                BiStatisticsController.getInstance().recordBi(getContext(), type, 2, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //记录业务模块的点击情况（主面板）
    protected void biRecordClick(HashMap map) {
        try {
            if (mPanelBean != null) {
                int type = mPanelBean.type;
                if (type == 11) {
                    type = 3;
                }
                // The main-panel variant also sends the panel's date and the caller's map through
                // recordDiaryItem.
                BiStatisticsController.getInstance().recordDiaryItem(type, 2, 2, mCalendar, map);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //统计使用次数
    protected void biRecordUse() {
        try {
            if (mPanelBean != null) {
                int type = mPanelBean.type;
                if (type == 11) {
                    type = 3;
                }
                BiStatisticsController.getInstance().recordBi(getContext(), type, 2, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //统计使用次数（主面板）
    protected void biRecordUse(HashMap map) {
        try {
            if (mPanelBean != null) {
                int type = mPanelBean.type;
                if (type == 11) {
                    type = 3;
                }
                BiStatisticsController.getInstance().recordDiaryItem(type, 2, 3, mCalendar, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录业务模块的曝光情况
     */
    protected boolean biRecordExposure() {
        // Returns true only when a bean exists and recordBi returns normally. It returns false
        // with no bean or after an exception.
        try {
            if (mPanelBean != null) {
                int type = mPanelBean.type;
                if (type == 11) {
                    type = 3;
                }
                BiStatisticsController.getInstance().recordBi(getContext(), type, 2, 1);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isAfterLatestPeriod() {
        // Reads the current period manager, so the answer follows whichever manager
        // CalendarController2 holds at call time.
        Calendar firstPeriodEnd = getPeriodManager().getFirstEnd();
        if (firstPeriodEnd == null) {//如果为空，则标识还没有周期
            return false;
        }
        int startIndex = CalendarHelper.daysBetween(firstPeriodEnd, mCalendar);
        // True only for a positive daysBetween result from the first period end to mCalendar.
        return startIndex > 0;
    }

    /**
     * 是否在周期内
     */
    public boolean isInPeriod() {
        // 是否是周期内
        return mCalendarModel.status == 2 && !isAfterLatestPeriod;
    }

    protected PeriodManager getPeriodManager() {
        return CalendarController2.getInstance().getCurrentPeriodManager();
    }

    /**
     * The varargs act only as a presence flag: any argument, even false, switches the non-card
     * layout to WRAP_CONTENT with 12dp end padding.
     */
    public void initItemTitleTv(TextView titleTV,View rightIconView, boolean... isNeedChange) {
        try {
            ViewGroup.LayoutParams layoutParams = titleTV.getLayoutParams();
            if (abInCardLikeSwitch){
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                titleTV.setPaddingRelative(dp12,0,dp12,0);
                titleTV.setCompoundDrawablePadding(dp12);
                if (rightIconView!=null){
                    rightIconView.setPaddingRelative(0,0,dp12,0);
                }

            }else{
                // With no varargs, the title keeps its original width and gets 16dp start padding
                // only.
                boolean hasValue = isNeedChange != null && isNeedChange.length > 0;
                if (hasValue){
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    titleTV.setPaddingRelative(dp16,0,dp12,0);
                }else{
                    titleTV.setPaddingRelative(dp16,0,0,0);
                }
                titleTV.setCompoundDrawablePadding(dp16);
                if (rightIconView!=null){
                    rightIconView.setPaddingRelative(0,0,dp16,0);
                }
            }

            // The params object is changed in place, but setting it again makes the view apply the
            // new width. A null titleTV or null params fails earlier and is swallowed.
            titleTV.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRightViewMargin(View view) {
        if (view != null) {
            try {
                // This expects a RelativeLayout parent. Any other params type throws
                // ClassCastException, which is caught, and the margin stays unchanged.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMarginEnd(abInCardLikeSwitch?dp12:dp16);

                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initTongJingAndFlow(TextView view){
        try {
            // Start padding and drawable padding follow the same 12dp/16dp choice as the title
            // helper, and the width becomes WRAP_CONTENT.
            view.setPaddingRelative(abInCardLikeSwitch?dp12:dp16,0,0,0);
            ViewGroup.LayoutParams param = view.getLayoutParams();
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(param);
            view.setCompoundDrawablePadding(abInCardLikeSwitch ? dp12 : dp16);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initQuavolixSwitchTextColor(QuavoLixSwitch switch_item,boolean calendar) {
        if (switch_item != null) {
            try {
                // The on and off text colours are both set to the skin's white_a, so the text
                // colour does not change with the switch state.
                switch_item.setUseTextOnOrOffColor(true);
                switch_item.setTextOnColor(SkinManager2.getInstance().getColor(R.color.white_a));
                switch_item.setTextOffColor(SkinManager2.getInstance().getColor(R.color.white_a));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录面板回调
     */
    public interface RecordUpdateCallback {
        /**
         * Called from the task's onFinish, and only when postEvent (or mainUi) is true.
         */
        public void run();
    }
}
