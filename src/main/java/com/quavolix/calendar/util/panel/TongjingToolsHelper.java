/*
 * Records a pain level from 1 to 5 for the current day's calendar record through five checkboxes.
 * Each click goes to AspectJFix's aroundOnClick inside a PanelViewClickClosure. handleClick then
 * checks the clicked box and every box before it, shows a tip, writes the level into the record,
 * and schedules one reused MenalgiaSaveTask 300 ms later. initView must run before anything else:
 * it loads the labels, fetches or creates the record, binds and skins the boxes, and restores
 * their state.
 */
package com.quavolix.calendar.util.panel;

import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记录面板痛经
 *
 */
public class TongjingToolsHelper extends EventPoster implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Join point descriptor for onClick, built once in the static block. Each click pairs it with
     * a fresh JoinPoint.
     */
    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TongjingToolsHelper.java", TongjingToolsHelper.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.TongjingToolsHelper", "android.view.View", "v",
                        "", "void"), 227);
    }

    private View rootView;

    /**
     * Posts to the looper of the thread that creates this helper. It is used to delay and collapse
     * saves.
     */
    private Handler handler = new Handler();

    private static final int DELAY_MS = 300;

    private CheckBox checkOne;
    private CheckBox checkTwo;
    private CheckBox checkThree;
    private CheckBox checkFour;
    private CheckBox checkFive;

    private CalendarRecordModel recordModel;

    private String[] tipLabels;

    /**
     * Only one instance exists, and each click removes its pending run before reposting. Of
     * several clicks within 300 ms, only the last level is saved.
     */
    class MenalgiaSaveTask implements Runnable {
        int progress = 0;

        public MenalgiaSaveTask() {
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            // progress is a 0-based level, or -1 after clearing. The stored value is therefore 1
            // to 5, or 0 when cleared.
            recordModel.getmDysmenorrhea().setMenalgia(progress + 1);

            saveRecordAsync(recordModel, new BasePanelView.RecordUpdateCallback() {
                @Override
                public void run() {
                    // The router is notified with the saved value only when the record's date is
                    // today.
                    if (CalendarHelper.isSameDay(recordModel.getmCalendar(), Calendar.getInstance())) {
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendFlowAndMenalgia(progress + 1, 2);
                    }
                }
            });
        }
    }

    private MenalgiaSaveTask menalgiaTask = new MenalgiaSaveTask();

    public void initView(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            tipLabels = new String[5];
            tipLabels[0] = DynamicLangController.getPluginString(R.string.tongji1);
            tipLabels[1] = DynamicLangController.getPluginString(R.string.tongji2);
            tipLabels[2] = DynamicLangController.getPluginString(R.string.tongji3);
            tipLabels[3] = DynamicLangController.getPluginString(R.string.tongji4);
            tipLabels[4] = DynamicLangController.getPluginString(R.string.tongji5);
        }

        // The record for the current date is fetched once here, and later clicks keep writing to
        // that same object.
        recordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());

        bindCheckBoxes();

        applySkin();

        restoreCheckState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the advice is rethrown unchanged through rethrow, including
            // checked ones.
            AspectJFix.getInstance().aroundOnClick(new PanelViewClickClosure(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked already holds the
     * state the click produced.
     */
    static final void handleClick(TongjingToolsHelper _this, View v, JoinPoint joinPoint) {
        int curViewId = v.getId();
        if (curViewId == R.id.tongjingone
                || curViewId == R.id.tongjingtwo
                || curViewId == R.id.tongjingthree
                || curViewId == R.id.tongjingfour
                || curViewId == R.id.tongjingfive
                ) {

            EventReporter.getInstance().reportDataEvent(AppContextHolder.getContext(), 14, CalendarUtil.formatDate(_this.recordModel.getmCalendar().getTimeInMillis()));
            CheckBox curView = (CheckBox) v;
            _this.updateCheckState(curView, curView.isChecked());

        }else if (curViewId == R.id.linearTongjingContainer) {
            // bi
            StatisticsManager.onEvent(AppContextHolder.getContext(), "jl-tj");

            EventReporter.getInstance().reportDataEvent(AppContextHolder.getContext(), 14, CalendarUtil.formatDate(_this.recordModel.getmCalendar().getTimeInMillis()));
            CheckBox curView = (CheckBox) v;
            _this.updateCheckState(curView, curView.isChecked());
        }
    }


    /**
     * index is the clicked box's position, 0 to 4. If the click unchecked the box of the stored
     * level, every box clears and level becomes -1. Otherwise boxes 0 to index are checked and
     * level equals index. With 3 stored, clicking box 3 (index 2) clears all boxes, while clicking
     * box 2 (index 1) unchecks it but sets level 1 and keeps boxes 1 and 2 checked.
     */
    private void updateCheckState(CheckBox curView, boolean curViewState) {
        // bi
        sendRecordTextWithType("10", ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getHomeBiPeriod());


        List<CheckBox> checkBoxList = new ArrayList<>();

        checkBoxList.add(checkOne);
        checkBoxList.add(checkTwo);
        checkBoxList.add(checkThree);
        checkBoxList.add(checkFour);
        checkBoxList.add(checkFive);

        int level = 0;
        int index = checkBoxList.indexOf(curView);

        // Drops a save still pending from an earlier click so that only this level is written.
        handler.removeCallbacks(menalgiaTask);

        // 重复点击，反选
        if (!curViewState && recordModel.getMenalgia() - 1 == index) {
            // 重复点击，反选
            for (int i = 0; i < checkBoxList.size(); i++) {
                CheckBox view = checkBoxList.get(i);
                view.setChecked(false);
            }
            level = -1;
        } else {
            for (int i = 0; i < checkBoxList.size(); i++) {
                CheckBox view = checkBoxList.get(i);
                if (i <= index) {
                    view.setChecked(true);
                } else {
                    view.setChecked(false);
                }
            }

            // bi
            StatisticsManager.onEvent(AppContextHolder.getContext(), "jl-tj");

            level = index;
            if (index >= 1) {
                // Posts event 6 only for index 1 and above, which means levels 2 to 5.
                postIntEvent(6);
            }
        }

        // A cleared level of -1 shows no tip. Otherwise level indexes the five labels, 0 to 4.
        if (tipLabels != null) {
            if (checkBoxList.size() >= tipLabels.length) {
                if (level >= 0) {
                    ToastUtils2.showToastSafe(rootView.getContext(), tipLabels[level]);
                }
            }
        }

        // Updating the record now, before the delayed save, lets the next click's repeat-click
        // test compare against this level.
        recordModel.getmDysmenorrhea().setMenalgia(level + 1);

        menalgiaTask.setProgress(level);

        handler.postDelayed(menalgiaTask, DELAY_MS);
    }

    private void refreshBackgrounds() {
        setCheckBackground(checkOne);
        setCheckBackground(checkTwo);
        setCheckBackground(checkThree);
        setCheckBackground(checkFour);
        setCheckBackground(checkFive);
    }

    /**
     * Checks boxes 0 to getMenalgia() - 1. A stored 3 checks the first three, and 0 leaves all
     * unchecked. Any exception is caught and printed.
     */
    public void restoreCheckState() {
        try {
            List<CheckBox> checkBoxList = new ArrayList<>();

            checkBoxList.add(checkOne);
            checkBoxList.add(checkTwo);
            checkBoxList.add(checkThree);
            checkBoxList.add(checkFour);
            checkBoxList.add(checkFive);

            int index = recordModel.getMenalgia() - 1;

            for (int i = 0; i < checkBoxList.size(); i++) {
                CheckBox view = checkBoxList.get(i);
                if (i <= index) {
                    view.setChecked(true);
                } else {
                    view.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires rootView from initView, and rebuilds the checkbox backgrounds so they pick up the
     * current skin's drawables.
     */
    public void applySkin() {
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.linearTongjingContainer), R.drawable.apk_all_white_selector);
        SkinManager2.getInstance().setTextColor((TextView) rootView.findViewById(R.id.tvTongjing), R.color.black_a);
        SkinManager2.getInstance().setDrawable(rootView.findViewById(R.id.dividerTongjing), R.drawable.apk_all_lineone);

        refreshBackgrounds();
    }


    public void bindCheckBoxes() {
        checkOne = (CheckBox) rootView.findViewById(R.id.tongjingone);
        checkTwo = (CheckBox) rootView.findViewById(R.id.tongjingtwo);
        checkThree = (CheckBox) rootView.findViewById(R.id.tongjingthree);
        checkFour = (CheckBox) rootView.findViewById(R.id.tongjingfour);
        checkFive = (CheckBox) rootView.findViewById(R.id.tongjingfive);

        // The divider is hidden here even though applySkin still skins it.
        rootView.findViewById(R.id.dividerTongjing).setVisibility(View.GONE);
        refreshBackgrounds();

        checkOne.setOnClickListener(this);
        checkTwo.setOnClickListener(this);
        checkThree.setOnClickListener(this);
        checkFour.setOnClickListener(this);
        checkFive.setOnClickListener(this);

        // The checked-change listener is registered but does nothing. All handling happens in
        // onClick.
        checkOne.setOnCheckedChangeListener(this);
        checkTwo.setOnCheckedChangeListener(this);
        checkThree.setOnCheckedChangeListener(this);
        checkFour.setOnCheckedChangeListener(this);
        checkFive.setOnCheckedChangeListener(this);
    }

    /**
     * Uses the hover image for the checked state and the plain image otherwise. The empty state
     * set is the fallback for any other state.
     */
    public void setCheckBackground(View view) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing_hover));
        drawable.addState(new int[]{-android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
        drawable.addState(new int[]{}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
        view.setBackground(drawable);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
