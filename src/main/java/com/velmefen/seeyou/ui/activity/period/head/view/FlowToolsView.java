/*
 * Drives a row of five check boxes that mark a level taken from the record model's period, and
 * shows the text matching the highest checked box. bindView must run first: it loads the five
 * texts, finds the views, sets skinned backgrounds, registers this as click listener and syncs the
 * boxes from the model. A click enters onClick, which wraps it in a FlowToolsClickClosure for
 * AspectJFix.aroundOnClick; running that closure calls dispatchClick, which sends clicks on the
 * five boxes to toggleCheckBox. selectedIndex and inRange hold the selection and are refreshed
 * together with the text after every sync or toggle.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.panel.EventPoster;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.safe.AspectJFixManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class FlowToolsView extends EventPoster implements View.OnClickListener {
    /**
     * Built once in the static initializer; onClick uses it to make a fresh JoinPoint for each
     * click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private final CalendarRecordModel recordModel;

    static {
        // Runs when the class loads, so onClickJoinPoint is set before any onClick can use it.
        initJoinPoints();
    }

    public FlowToolsView(CalendarRecordModel m) {
        this.recordModel = m;
    }

    /**
     * Means no box is checked; with it updateInRange yields false and the analysis text falls back
     * to the default string.
     */
    public static final int NO_SELECTION = -1;
    private int selectedIndex = NO_SELECTION;
    private boolean inRange = false;

    private View rootView;
    private CheckBox cb1, cb2, cb3, cb4, cb5;
    private TextView tvTB;
    private String[] Data;

    private void updateInRange(int total, int index) {
        // True only for an index in [0, total); with five boxes, 4 gives true while 5 or -1 give
        // false.
        inRange = (index >= 0 && index < total);
    }

    private void bindClickListeners() {
        cb1.setOnClickListener(this);
        cb2.setOnClickListener(this);
        cb3.setOnClickListener(this);
        cb4.setOnClickListener(this);
        cb5.setOnClickListener(this);
    }

    private void updateAnalysisText() {
        int sel = getSelectedIndex();
        Resources res = rootView.getResources();
        String text = res.getString(R.string.calendar_layout_period_analy_string_7);
        // Uses the default string when Data was never loaded or the selection is outside it, e.g.
        // NO_SELECTION shows the default text.
        if (Data != null && sel >= 0 && sel < Data.length) {
            text = Data[sel];
        }
        if (tvTB != null) tvTB.setText(text);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FlowToolsV2Helper.java", FlowToolsView.class);
        // Builds the static part for a public void onClick(View v) method execution; it is the
        // template Factory.makeJP fills in per click.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.period.head.view.FlowToolsV2Helper", "android.view.View", "v", "", "void"), 224);
    }

    private void syncCheckBoxes() {
        try {
            List<CheckBox> boxes = new ArrayList<>();
            boxes.add(cb1);
            boxes.add(cb2);
            boxes.add(cb3);
            boxes.add(cb4);
            boxes.add(cb5);
            // The period is the highest checked index: p = 2 checks the first three boxes, p = -1
            // checks none, and p >= 5 checks all five while inRange stays false.
            int p = recordModel.getmPeriod();
            for (int i = 0; i < boxes.size(); i++) {
                boxes.get(i).setChecked(i <= p);
            }
            updateInRange(boxes.size(), p);
            setSelectedIndex(p);
            updateAnalysisText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshBackgrounds() {
        applyBackgrounds();
    }

    private synchronized void toggleCheckBox(CheckBox cb, boolean isChecked) {

        // All five boxes stay unclickable until the delayed runnable below re-enables them 360 ms
        // later, so a quick second tap cannot start another toggle.
        setCheckBoxesClickable(false);
        List<CheckBox> ls = new ArrayList<>();
        ls.add(cb1);
        ls.add(cb2);
        ls.add(cb3);
        ls.add(cb4);
        ls.add(cb5);
        // Each box is added to AspectJFixManager's whitelist on every toggle, not once at bind
        // time.
        AspectJFixManager.getInstance().addWhitelistView(cb1);
        AspectJFixManager.getInstance().addWhitelistView(cb2);
        AspectJFixManager.getInstance().addWhitelistView(cb3);
        AspectJFixManager.getInstance().addWhitelistView(cb4);
        AspectJFixManager.getInstance().addWhitelistView(cb5);

        // Position of the clicked box, 0 to 4, used as the new highest checked index.
        int index = ls.indexOf(cb);
        // The box has already flipped its own state here; unchecking the box that is the current
        // selection clears everything, e.g. selected 2 and tapping the third box gives all
        // unchecked and NO_SELECTION. Any other tap checks boxes 0..index, e.g. selected 3 and
        // tapping the second box leaves two checked with selection 1.
        if (!isChecked && getSelectedIndex() == index) {
            for (int i = 0; i < ls.size(); i++) {
                ls.get(i).setChecked(false);
            }
            index = NO_SELECTION;
        } else {
            for (int i = 0; i < ls.size(); i++) {
                ls.get(i).setChecked(i <= index);
            }
        }
        // Posted on cb1's handler, so re-enabling happens on the UI thread after the delay.
        cb1.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCheckBoxesClickable(true);
            }
        }, 360L);

        updateInRange(ls.size(), index);
        setSelectedIndex(index);
        updateAnalysisText();
    }


    private void findViews() {
        // Needs rootView set by bindView; each id maps to one box in left-to-right order matching
        // Data's five texts.
        cb1 = (CheckBox) rootView.findViewById(R.id.liuliangone);
        cb2 = (CheckBox) rootView.findViewById(R.id.liuliangtwo);
        cb3 = (CheckBox) rootView.findViewById(R.id.liuliangthree);
        cb4 = (CheckBox) rootView.findViewById(R.id.liuliangfour);
        cb5 = (CheckBox) rootView.findViewById(R.id.liuliangfive);
        tvTB = (TextView) rootView.findViewById(R.id.tv_dltb_flow);
        applyBackgrounds();
    }

    // AspectJ 织入后的 onClick 方法体
    static final void dispatchClick(FlowToolsView flowTools, View view, JoinPoint joinPoint) {
        // Only the five box ids are handled; other views are ignored, and isChecked reads the
        // state the CheckBox already toggled before calling its listener.
        int id = view.getId();
        if (id == R.id.liuliangone || id == R.id.liuliangtwo || id == R.id.liuliangthree
                || id == R.id.liuliangfour || id == R.id.liuliangfive) {
            CheckBox cb = (CheckBox) view;
            boolean isChecked = cb.isChecked();
            flowTools.toggleCheckBox(cb, isChecked);
        }
    }


    private void applyBackgrounds() {
        applyCheckBoxBackground(cb1);
        applyCheckBoxBackground(cb2);
        applyCheckBoxBackground(cb3);
        applyCheckBoxBackground(cb4);
        applyCheckBoxBackground(cb5);
    }

    private void applyCheckBoxBackground(View v) {
        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable picks the first matching state, so the empty default state must stay
        // last or it would match every box.
        sd.addState(new int[]{android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang_hover));
        sd.addState(new int[]{-android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        sd.addState(new int[0], SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        v.setBackground(sd);
    }

    private void setCheckBoxesClickable(boolean b) {
        cb1.setClickable(b);
        cb2.setClickable(b);
        cb3.setClickable(b);
        cb4.setClickable(b);
        cb5.setClickable(b);
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this as both this and target, with the clicked view as its
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            // The click logic in dispatchClick runs only when the advice runs this closure.
            aspectJFix.aroundOnClick(new FlowToolsClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the advice unchanged, including checked ones, instead of
            // wrapping it.
            throw sneakyRethrow(throwable);
        }
    }

    public void bindView(View rootView) {
        // Data is only loaded for a non-null root; otherwise updateAnalysisText keeps the default
        // text.
        this.rootView = rootView;
        if (rootView != null) {
            Resources res = rootView.getResources();
            Data = new String[]{res.getString(R.string.home_dialog_flow_1), res.getString(R.string.home_dialog_flow_2), res.getString(R.string.home_dialog_flow_3), res.getString(R.string.home_dialog_flow_4), res.getString(R.string.home_dialog_flow_5)};
        }

        findViews();
        refreshBackgrounds();
        bindClickListeners();
        // Runs last because it needs the views found above and writes selection state the analysis
        // text reads.
        syncCheckBoxes();
    }

    public boolean getInRange() {
        return inRange;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // method never returns.
        throw (T) thrown;
    }
}
