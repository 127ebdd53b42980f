/*
 * Record-page row for dysmenorrhea level, where five check boxes form a 1-to-5 scale for today's
 * calendar record. Each bind loads or creates today's record, finds and skins the boxes and fills
 * them up to the stored level. Clicks pass through AspectJ around advice to handleClick, which
 * calls selectLevel. selectLevel fills the boxes, shows the level's label, sets the level on the
 * record and saves it three seconds later. A new click cancels the pending save, so rapid taps
 * save only the last level.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.panel.BasePanelView;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.home.sybero.model.SyberoRecordBarModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

/**
 * 记录页 - 痛经
 */
class TongjingBar extends CalendarBaseBar implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static join-point data for onClick, built once in the static block and reused by every
     * onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Root of the bound layout, set in bindView; findViews and applySkin look up children in it.
     */
    private View rootView3;
    /**
     * Today's record, fetched again on each bind and shared by selectLevel, the delayed save and
     * handleClick's reporting.
     */
    private CalendarRecordModel calendarRecord;

    /**
     * Toast text for levels 1 to 5, indexed by level minus one; it stays null if bindView gets a
     * null view.
     */
    private String[] labels;
    private CheckBox oneBox, twoBox, threeBox, fourBox, fiveBox;
    /**
     * A single shared task, so removeCallbacks can cancel the pending save before a new one is
     * posted.
     */
    private MenalgiaRunnable resetTask = new MenalgiaRunnable();
    private static final int POST_DELAY_MS = 3000;

    static {
        initStaticParts();
    }

    TongjingBar(BarHost host) {
        super(host);
    }

    // AspectJ 织入 onClick 所需的连接点信息
    private static void initStaticParts() {
        Factory factory = new Factory("TongjingBar.java", TongjingBar.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.sybero.recordbar.TongjingBar",
                        "android.view.View", "v", "", "void"), 237);
    }

    /**
     * Stores level+1, because the record's value is 1-based while level is a 0-based box index;
     * level -1 (all cleared) stores 0. After saving, if the record's date is today, the value is
     * also sent through the calendar router stub.
     */
    class MenalgiaRunnable implements Runnable {
        int level = 0;
        public void setLevel(int level) {
            this.level = level;
        }
        @Override
        public void run() {
            calendarRecord.getmDysmenorrhea().setMenalgia(level + 1);
            saveRecordAsync(calendarRecord, new BasePanelView.RecordUpdateCallback() {
                @Override
                public void run() {
                    if (CalendarHelper.isSameDay(calendarRecord.getmCalendar(), Calendar.getInstance())) {
                        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class)
                                .handleSendFlowAndMenalgia(level + 1, 2);
                    }
                }
            });
        }
    }

    /**
     * Turns a click on one of the five boxes into a level, updates every box and schedules the
     * save.
     */
    private void selectLevel(CheckBox checkboxView, boolean isChecked) {
        RecordBarTracker.logShowType(model.type);

        List<CheckBox> boxes = new ArrayList<>();
        boxes.add(oneBox);
        boxes.add(twoBox);
        boxes.add(threeBox);
        boxes.add(fourBox);
        boxes.add(fiveBox);
        int index = boxes.indexOf(checkboxView);
        handler.removeCallbacks(resetTask);  // 先取消之前的数据更新延迟
        // Clears only when the unchecked box is the top of the current level: stored 3 with box 2
        // unchecked gives index -1 and stores 0. Unchecking a lower box, such as box 1 while the
        // level is 4, takes the else branch and sets level 2.
        if (!isChecked && calendarRecord.getMenalgia() - 1 == index) {  // 反选
            // 把选择的全部恢复至未选择
            for (int i = 0; i < boxes.size(); i++) {
                boxes.get(i).setChecked(false);
            }
            index = -1;
        } else {
            for (int i = 0; i < boxes.size(); i++) {
                CheckBox temp = boxes.get(i);
                if (i <= index) {   // 开始按需使所有选择器的 选中 和 未选中效果
                    temp.setChecked(true);
                } else {
                    temp.setChecked(false);
                }
            }

            // The statistics event fires only when a level is set, not on a clear; a coded event
            // is also posted for index 1 and up.
            StatisticsManager.onEvent(AppContextHolder.getContext(), "jl-tj");
            if (index >= 1) {
                postCodeEvent(6);
            }
        }
        // The toast shows only for a set level; with five labels, index 0 to 4 maps to labels[0]
        // to labels[4].
        if (labels != null && boxes.size() >= labels.length && index >= 0) {
            ToastUtils2.showToastSafe(rootView3.getContext(), labels[index]);
        }

        // The level is set on the record at once, and the save task sets the same value again when
        // it runs.
        calendarRecord.getmDysmenorrhea().setMenalgia(index + 1);
        resetTask.setLevel(index);
        // Posting right after removeCallbacks keeps at most one save pending, so each tap within
        // three seconds pushes the save back.
        handler.postDelayed(resetTask, POST_DELAY_MS);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sybero_tongjing_bar;
    }

    /**
     * findViews must run before applySkin and syncCheckStates, because both read the box fields
     * that findViews assigns.
     */
    private void bindView(View view) {
        rootView3 = view;
        if (view != null) {
            labels = new String[]{
                    view.getResources().getString(R.string.tongji1),
                    view.getResources().getString(R.string.tongji2),
                    view.getResources().getString(R.string.tongji3),
                    view.getResources().getString(R.string.tongji4),
                    view.getResources().getString(R.string.tongji5)
            };
        }
        calendarRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());
        findViews();
        applySkin();
        syncCheckStates();
    }

    /**
     * setChecked calls in selectLevel and syncCheckStates fire this listener; it does nothing, so
     * setting the boxes never feeds back into selectLevel.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Builds a join point for this call and hands an OnClickClosure to the AspectJFix around
     * advice; the closure runs handleClick when the advice proceeds. Any throwable is rethrown
     * unchecked through sneakyThrow.
     */
    @Override
    public void onClick(View view) {
        // 点击事件经 AspectJ 切面转发至 handleClick
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Both branches report the record's date and pass the view and its checked state to
     * selectLevel. A CheckBox toggles before its click listener runs, so isChecked is already the
     * new state.
     */
    static final void handleClick(TongjingBar bar, View view, JoinPoint joinPoint) {
        int i = view.getId();
        if (i == R.id.tongjingone || i == R.id.tongjingtwo || i == R.id.tongjingthree
                || i == R.id.tongjingfour || i == R.id.tongjingfive) {
            // 打点
            EventReporter.getInstance().reportDataEvent(AppContextHolder.getContext(), 14, CalendarUtil.formatDate(bar.calendarRecord.getmCalendar().getTimeInMillis()));
            CheckBox checkbox = (CheckBox) view;
            bar.selectLevel(checkbox, checkbox.isChecked());

        } else if (i == R.id.linearTongjingContainer) {
            StatisticsManager.onEvent(AppContextHolder.getContext(), "jl-tj");
            // 打点
            EventReporter.getInstance().reportDataEvent(AppContextHolder.getContext(), 14, CalendarUtil.formatDate(bar.calendarRecord.getmCalendar().getTimeInMillis()));
            CheckBox checkbox = (CheckBox) view;
            bar.selectLevel(checkbox, checkbox.isChecked());

        }
    }

    /**
     * 布局换肤
     */
    private void refreshIcons() {
        applyIconBackground(oneBox);
        applyIconBackground(twoBox);
        applyIconBackground(threeBox);
        applyIconBackground(fourBox);
        applyIconBackground(fiveBox);
    }

    /**
     * Fills the boxes from the stored level: 3 gives index 2, so boxes 0 to 2 are checked; 0 gives
     * index -1, so all are cleared. An exception is printed and the remaining boxes stay as they
     * were.
     */
    public void syncCheckStates() {
        try {
            List<CheckBox> boxes = new ArrayList<>();
            boxes.add(oneBox);
            boxes.add(twoBox);
            boxes.add(threeBox);
            boxes.add(fourBox);
            boxes.add(fiveBox);
            int index = calendarRecord.getMenalgia() - 1;
            for (int i = 0; i < boxes.size(); i++) {
                CheckBox temp = boxes.get(i);
                if (i <= index) { // 开始按需使所有选择器的 选中 和 未选中效果
                    temp.setChecked(true);
                } else {
                    temp.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors the title and the divider through SkinManager2 and then rebuilds the box
     * backgrounds.
     */
    public void applySkin() {
        SkinManager2 skinManager = SkinManager2.getInstance();

        // region 切换文字颜色
        TextView title = (TextView) rootView3.findViewById(R.id.tvTongjing);
        skinManager.setTextColor(title, R.color.black_a);
        // endregion

        // region 切换背景颜色
        View divider = rootView3.findViewById(R.id.dividerTongjing);
        skinManager.setBackground(divider, R.drawable.apk_all_lineone);
        refreshIcons();
    }

    public void findViews() {
        oneBox = (CheckBox) rootView3.findViewById(R.id.tongjingone);
        twoBox = (CheckBox) rootView3.findViewById(R.id.tongjingtwo);
        threeBox = (CheckBox) rootView3.findViewById(R.id.tongjingthree);
        fourBox = (CheckBox) rootView3.findViewById(R.id.tongjingfour);
        fiveBox = (CheckBox) rootView3.findViewById(R.id.tongjingfive);

        rootView3.findViewById(R.id.dividerTongjing).setVisibility(View.GONE);
        refreshIcons();

        oneBox.setOnClickListener(this);
        twoBox.setOnClickListener(this);
        threeBox.setOnClickListener(this);
        fourBox.setOnClickListener(this);
        fiveBox.setOnClickListener(this);

        oneBox.setOnCheckedChangeListener(this);
        twoBox.setOnCheckedChangeListener(this);
        threeBox.setOnCheckedChangeListener(this);
        fourBox.setOnCheckedChangeListener(this);
        fiveBox.setOnCheckedChangeListener(this);
    }

    /**
     * Checked boxes get the hover drawable and unchecked boxes the plain one. The empty state set
     * is the fallback and must come last, because a StateListDrawable picks the first entry that
     * matches.
     */
    public void applyIconBackground(View view) {
        StateListDrawable drawable = new StateListDrawable();
        SkinManager2 skinManager = SkinManager2.getInstance();
        skinManager.getColor(R.color.red_bt);

        drawable.addState(new int[]{android.R.attr.state_checked}, skinManager.getDrawable(R.drawable.record_btn_tongjing_hover));// 选中
        drawable.addState(new int[]{-android.R.attr.state_checked}, skinManager.getDrawable(R.drawable.record_btn_tongjing));// 未选中
        drawable.addState(new int[]{}, skinManager.getDrawable(R.drawable.record_btn_tongjing));// 未选中
        view.setBackground(drawable);
    }

    @Override
    protected void bind(@NotNull SyberoRecordBarModel model) {
        // Each bind redoes the full setup in bindView on the base class's rootView, after
        // super.bind.
        super.bind(model);
        bindView(rootView);
    }

    /**
     * The generic cast lets a checked Throwable leave onClick without a throws clause; it never
     * returns, and the RuntimeException return type only serves the caller's throw statement.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
