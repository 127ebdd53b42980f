/*
 * Entry banner for a baby tool, shown only when it has not been clicked before, the panel list
 * holds a bean of type 31, isMotherMix reports true, and a background check finds lactation,
 * growth, sleep or vaccine records. The record check runs on a task tagged with TAG and posts its
 * result to the main thread, where the volatile cancelled flag is checked again. Clicking opens
 * the tool, remembers the click so later checks hide the banner, and hides the banner after 200
 * ms.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.WorkerThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.mananger.GrowthManager;
import com.quavolix.calendar.mananger.LactationManager;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.procotol.ToolServiceProtocolStub;
import com.quavolix.calendar.util.panel.model.PanelBean;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.quavolix.utils.HuaweiDeviceUtil;
import app.AppContextHolder;

import java.util.List;

/**
 * Baobaoji 入口
 */
public class BaobaojiEntryView extends ConstraintLayout implements View.OnClickListener {
    private static final String TAG = "BaobaojiEntryView";
    LactationManager lactationManager;
    GrowthManager growthManager;

    /**
     * Written by cancelCheck and read from the worker task, the main-thread post and
     * HideEntryRunnable; nothing here resets it, so after cancelCheck those paths no longer change
     * this view's visibility.
     */
    volatile boolean cancelled;

    public BaobaojiEntryView(Context context) {
        super(context);
        lactationManager = new LactationManager(context);
        growthManager = new GrowthManager(context);
        registerEventBus();
    }

    public BaobaojiEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lactationManager = new LactationManager(context);
        growthManager = new GrowthManager(context);
        registerEventBus();
    }

    /**
     * Checks sources in order: lactation, growth, then sleep or vaccine, returning at the first
     * one with data so the later queries are skipped.
     */
    @WorkerThread
    private boolean hasAnyRecord() {

        boolean hasLactation = lactationManager.hasRecordData();
        Logger2.debug(TAG, "hasLactation: %1$s", hasLactation);
        if (hasLactation) {
            return true;
        }
        boolean hasGrowth = growthManager.hasRecordData();
        Logger2.debug(TAG, "hasGrowth: %1$s", hasGrowth);
        if (hasGrowth) {
            return true;
        }
        boolean hasSleepOrVaccine = ProtocolInterpreter.getDefault().create(ToolServiceProtocolStub.class).hasBabySleepOrVaccineRecord();
        Logger2.debug(TAG, "hasSleepOrVaccine: %1$s", hasSleepOrVaccine);
        if (hasSleepOrVaccine) {
            return true;
        }
        return false;
    }

    private void registerEventBus() {
        // Registration is skipped when rendering in the layout editor.
        if (!isInEditMode()) {
            //需要注册
            CalendarApp.consume(this);
        }
    }

    private boolean hasPanelType31(List<PanelBean> panelBeans) {
        if (panelBeans == null) {
            return false;
        }
        for (PanelBean bean : panelBeans) {
            if (bean.type == 31) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Router.getInstance().open("oblatia:///tools/baobaoji");
        //隐藏掉通栏,防止用户还会点
        DataSaverHelper.getInstance().setClickedBBJ(true);
        //postDelay隐藏,200ms之后不能再点
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable holds this view and skips hiding if cancelCheck ran before it fires.
        handler.postDelayed(new HideEntryRunnable(this), 200);
    }

    /**
     * 更新可见性
     */
    public void updateVisibility(List<PanelBean> panelBeans) {
        Logger2.debug(TAG, "checkShouldShow");
        //已点击BBJ,不显示
        if (DataSaverHelper.getInstance().hasClickedBBJ()) {
            setVisibility(View.GONE);
            return;
        }
        //通栏位置为空,不显示
        if (!hasPanelType31(panelBeans)) {
            setVisibility(View.GONE);
            return;
        }
        //非辣妈 ,不显示
        if (!ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).isMotherMix()){
            setVisibility(View.GONE);
            return;
        }
        //异步检测
        TaskManager.getInstance().submitRunnable(TAG, new Runnable() {
            @Override
            public void run() {
                // These queries run on the task's thread; only the view changes below are posted
                // to the main looper.
                final boolean hasRecord = hasAnyRecord();
                final boolean isSpecial = HuaweiDeviceUtil.getInstance().isSpecialHuaweiDevice();
                final boolean isNearSquare = HuaweiDeviceUtil.getInstance().isNearSquareScreen(AppContextHolder.getContext());
                Logger2.debug(TAG, "hasRecord: %1$s", hasRecord);
                // Checked before posting and again inside the post, since cancelCheck may run in
                // between.
                if (!cancelled) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                setVisibility(hasRecord ? View.VISIBLE : View.GONE);
                                // Only a device matching both screen checks gets the black_f
                                // background; all others get trans_color.
                                if (isSpecial && isNearSquare){
                                    setBackgroundResource(R.color.black_f);
                                }else {
                                    setBackgroundResource(R.color.trans_color);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the flag first so tasks already running skip their view updates, then cancels every
     * task with this tag.
     */
    public void cancelCheck() {
        cancelled = true;
        TaskManager.getInstance().cancelAllByTag(TAG);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The click listener goes on the child with id contentView rather than on this layout
        // itself.
        findViewById(R.id.contentView).setOnClickListener(this);
    }
}
