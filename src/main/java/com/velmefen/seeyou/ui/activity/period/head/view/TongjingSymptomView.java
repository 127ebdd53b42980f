/*
 * Drives a row of five check boxes that work as a level scale: choosing a box checks it and every
 * box before it, and unchecking the current top box clears the row. bind must run first, since it
 * loads the five option labels, finds the boxes, sets their skinned backgrounds and restores the
 * level from the CalendarRecordModel. Clicks are routed through AspectJFix: onClick wraps the call
 * in a TongjingClickClosure, and that closure's run reaches handleClick and then toggleCheckBox.
 * selectedIndex is the shared 1-based level, where 0 means none, and both update paths refresh
 * hasSelection and the tip text together with it.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.panel.EventPoster;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.safe.AspectJFixManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能：经痛
 */
public class TongjingSymptomView extends EventPoster implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener {

    /**
     * Value of selectedIndex until restoreSelection or a click sets it.
     */
    public static final int NO_SELECTION = -2;
    /**
     * Built once in the static initializer and reused for every join point that onClick makes.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private final CalendarRecordModel record;
    private View rootView;
    private CheckBox checkBoxOne;
    private CheckBox checkBoxTwo;
    private CheckBox checkBoxThree;
    private CheckBox checkBoxFour;
    private CheckBox checkBoxFive;
    private TextView tipView;
    /**
     * Option labels aligned with the boxes, so label i belongs to box i and level i+1; null when
     * bind got a null root, and updateTipText then keeps the default text.
     */
    private String[] options;
    /**
     * A 1-based level: n means boxes 1..n are checked, and 0 means none.
     */
    private int selectedIndex = NO_SELECTION;
    /**
     * True only when the last update chose a box index within 0..4.
     */
    private boolean hasSelection = false;

    static {
        // Runs before any instance exists, so onClick always finds the static part set.
        initStaticParts();
    }

    public TongjingSymptomView(CalendarRecordModel record) {
        this.record = record;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TongjingToolsV2Helper.java", TongjingSymptomView.class);
        // Describes an onClick(View) method execution; Factory.makeJP pairs it with the runtime
        // this, target and argument on each click.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.period.head.view.TongjingToolsV2Helper",
                        "android.view.View", "v", "", "void"), 221);
    }

    private void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    /**
     * Registered on all five boxes, so each checked-state change is delivered here, including
     * those made by setChecked in toggleCheckBox and restoreSelection.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View view) {
        try {
            // This view is both this and target of the join point, and the clicked view is its
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, joinPoint};
            // handleClick runs only when AspectJFix.aroundClick runs this closure.
            aspect.aroundClick(new TongjingClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the advice throws, checked or not, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static so the closure can call it with the saved instance; only the five box ids are
     * handled, which keeps the CheckBox cast valid, and other views are ignored.
     */
    static final void handleClick(TongjingSymptomView symptomView, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.tongjingone || id == R.id.tongjingtwo ||
                id == R.id.tongjingthree || id == R.id.tongjingfour ||
                id == R.id.tongjingfive) {
            // CompoundButton toggles its state before calling the click listener, so false here
            // means the tap just unchecked this box.
            symptomView.toggleCheckBox((CheckBox) view, ((CheckBox) view).isChecked());
        }
    }

    /**
     * 点击某一项，其前面（含自身）高亮，后面失活；再次点击同一项则取消全部选中。
     * 索引含义：selectedIndex - 1 表示当前选中的选项下标（0-based）。
     */
    private void toggleCheckBox(CheckBox checkBox, boolean checked) {
        // Taps stay blocked until the posted runnable re-enables them, so a second tap cannot land
        // mid-update.
        setCheckBoxesClickable(false);
        List<CheckBox> boxes = new ArrayList<>();
        boxes.add(checkBoxOne);
        boxes.add(checkBoxTwo);
        boxes.add(checkBoxThree);
        boxes.add(checkBoxFour);
        boxes.add(checkBoxFive);

        // Position 0..4 in the fixed box order.
        int checkBoxIndex = boxes.indexOf(checkBox);
        // Converts the stored level to a 0-based box index, so level 0 becomes -1.
        int currentIndex = getSelectedIndex() - 1;

        // Example: at level 3 (boxes 0..2 checked), tapping box 2 unchecks it and the indices
        // match, so the row clears and the level becomes 0; tapping box 0 instead also gives
        // false, but 0 is not 2, so only box 0 stays checked and the level becomes 1.
        if (!checked && currentIndex == checkBoxIndex) {
            // 取消全部选中
            for (int i = 0; i < boxes.size(); i++) {
                boxes.get(i).setChecked(false);
            }
            // A value of -1 makes updateSelectionState report no selection and stores level 0.
            checkBoxIndex = -1;
        } else {
            // 点击第 index 项：前面（含自身）全部选中，后面全部失活
            for (int i = 0; i < boxes.size(); i++) {
                // Example: tapping box 4 at level 2 checks boxes 0..4, and the level becomes 5.
                boxes.get(i).setChecked(i <= checkBoxIndex);
            }
        }

        // 短暂禁用后再恢复点击能力
        checkBoxOne.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 360 ms later on the UI thread through the first box's postDelayed.
                setCheckBoxesClickable(true);
            }
        }, 360);

        // updateTipText reads getSelectedIndex, so the level has to be stored before it runs.
        updateSelectionState(boxes.size(), checkBoxIndex);
        setSelectedIndex(checkBoxIndex + 1);
        updateTipText();
    }

    /**
     * Must run before any click or restore, because the other methods use the views and resources
     * found here.
     */
    public void bind(View root) {
        this.rootView = root;
        if(rootView!=null){
            options = new String[]{rootView.getResources().getString(R.string.home_dialog_tongjing_1),
                    rootView.getResources().getString(R.string.home_dialog_tongjing_2),
                    rootView.getResources().getString(R.string.home_dialog_tongjing_3),
                    rootView.getResources().getString(R.string.home_dialog_tongjing_4),
                    rootView.getResources().getString(R.string.home_dialog_tongjing_5)};
        }

        // The boxes must be found before backgrounds are set and before restoreSelection checks
        // them.
        bindViews();
        setupBackgrounds();
        restoreSelection();
    }

    /**
     * Re-applies the skinned selector backgrounds to all five boxes.
     */
    public void setupBackgrounds() {
        applyBackgrounds();
    }

    /**
     * Shows the record's stored level the same way a click would, but without the tap lock.
     */
    public void restoreSelection() {
        try {
            List<CheckBox> boxes = new ArrayList<>();
            boxes.add(checkBoxOne);
            boxes.add(checkBoxTwo);
            boxes.add(checkBoxThree);
            boxes.add(checkBoxFour);
            boxes.add(checkBoxFive);

            // 将已选项（PB 值从 1 开始，转 0-based）前面的 checkbox 全部选中
            int selectedUiIndex = record.getMenalgia() - 1;
            // Example: a stored value of 3 gives index 2 and checks boxes 0..2, while a stored 0
            // gives -1 and checks none.
            for (int i = 0; i < boxes.size(); i++) {
                boxes.get(i).setChecked(i <= selectedUiIndex);
            }

            updateSelectionState(boxes.size(), selectedUiIndex);
            // Keeps the raw 1-based value so that it matches what toggleCheckBox stores.
            setSelectedIndex(record.getMenalgia());
            updateTipText();
        } catch (Exception exc) {
            // Any exception is printed and swallowed, leaving the row as far as it got.
            exc.printStackTrace();
        }
    }


    public void bindViews() {
        checkBoxOne = rootView.findViewById(R.id.tongjingone);
        checkBoxTwo = rootView.findViewById(R.id.tongjingtwo);
        checkBoxThree = rootView.findViewById(R.id.tongjingthree);
        checkBoxFour = rootView.findViewById(R.id.tongjingfour);
        checkBoxFive = rootView.findViewById(R.id.tongjingfive);
        tipView = rootView.findViewById(R.id.tv_dltb_tongjing);
    applyBackgrounds();
        // This view handles both clicks and checked changes for every box.
        checkBoxOne.setOnClickListener(this);
        checkBoxTwo.setOnClickListener(this);
        checkBoxThree.setOnClickListener(this);
        checkBoxFour.setOnClickListener(this);
        checkBoxFive.setOnClickListener(this);

        checkBoxOne.setOnCheckedChangeListener(this);
        checkBoxTwo.setOnCheckedChangeListener(this);
        checkBoxThree.setOnCheckedChangeListener(this);
        checkBoxFour.setOnCheckedChangeListener(this);
        checkBoxFive.setOnCheckedChangeListener(this);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxOne);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxTwo);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxThree);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxFour);
        AspectJFixManager.getInstance().addWhitelistView(checkBoxFive);
    }

    private void applyBackgrounds() {
        applyStateDrawable(checkBoxOne);
        applyStateDrawable(checkBoxTwo);
        applyStateDrawable(checkBoxThree);
        applyStateDrawable(checkBoxFour);
        applyStateDrawable(checkBoxFive);
    }

    private void setCheckBoxesClickable(boolean clickable) {
        checkBoxOne.setClickable(clickable);
        checkBoxTwo.setClickable(clickable);
        checkBoxThree.setClickable(clickable);
        checkBoxFour.setClickable(clickable);
        checkBoxFive.setClickable(clickable);
    }

    private void updateSelectionState(int totalBoxes, int selectedIndex) {
        // True only for an index in 0..totalBoxes-1; -1 from a cleared row or an empty record
        // gives false.
        hasSelection = (selectedIndex >= 0 && selectedIndex < totalBoxes);
    }

    private void updateTipText() {
        int selectedIndex = getSelectedIndex() - 1;
        String tipText = rootView.getResources().getString(R.string.calendar_layout_period_analy_string_9);
        // Falls back to the default string when labels are missing or the level is 0 or below.
        if (options != null && selectedIndex >= 0 && selectedIndex < options.length) {
            tipText = options[selectedIndex];
        }
        // The tip view is optional, and without it the text is simply not shown.
        if (tipView != null) {
            tipView.setText(tipText);
        }
    }

    public boolean isHasSelection() {
        return hasSelection;
    }

    public void applyStateDrawable(View view){
        // A new selector for each box: the checked state shows the hover drawable, the unchecked
        // state shows the normal one, and the empty state set covers anything else.
        StateListDrawable selectorDrawable = new StateListDrawable();
        selectorDrawable.addState(new int[] { android.R.attr.state_checked },SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing_hover));
        selectorDrawable.addState(new int[] { -android.R.attr.state_checked },SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
        selectorDrawable.addState(new int[] { }, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
        view.setBackground(selectorDrawable);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    // 原样抛出切面通知可能抛出的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked throwable escapes
        // without a throws clause; the return type only lets callers write throw sneakyThrow(...),
        // since the method never returns.
        throw (T) thrown;
    }
}
