/*
 * Shows a dialog whose five check boxes fill like a gauge and reports the chosen level to a
 * ResultListener. Every click on the buttons and boxes enters onClick, which packs the dialog, the
 * view and a fresh JoinPoint into a FlowClickClosure and hands it to AspectJFix; the closure's run
 * calls the static handleClick, which holds the real branching. For a box, handleClick calls
 * selectLiuliang, which redraws the boxes and keeps selectedIndex in step with them. On OK,
 * handleClick passes selectedIndex to the listener and then dismisses the dialog.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.quavolix.calendar.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量dialog
 */
public class FlowDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once in the static initializer and shared
     * by every onClick call to make a new JoinPoint.
     */
    private static JoinPoint.StaticPart joinPoint;
    // 标题
    protected TextView titleView;
    // 删除
    protected TextView deleteView;
    // 确认
    protected TextView okView;
    protected Context context;
    protected View rootView;
    // 流量选择
    private CheckBox liuliangOne;
    private CheckBox check5;
    private CheckBox check6;
    /**
     * Chosen level, one-based: -1 until a box is touched, 0 after the top checked box is
     * unchecked, 1 to 5 for the number of checked boxes; sent unchanged to onSelected on OK.
     */
    private int selectedIndex = -1;
    protected LinearLayout contentLayout;
    /**
     * Null until setOnResultListener is called; every call site checks for null first.
     */
    private ResultListener listener;
    private CheckBox check7;

    private CheckBox checkAngry;

    static {
        // Runs when the class loads, so joinPoint is set before the first onClick.
        initJoinPoints();
    }

    public interface ResultListener {
        void onSelected(int index);

        void OnCancle();
    }

    public FlowDialog(Context context) {
        super(context);
        this.context = context;
        // initView finds every view by id in the dialog's content; an id that returns null fails
        // on first use, in applyCheckBoxStyles or setListener.
        initView();
    }


    @Override
    public void initDatas(Object... p) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_flow;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }


    private void initView() {
        rootView = findViewById(R.id.rootView);
        // ColorDrawable takes an ARGB colour and the alpha byte here is zero, so the root
        // background is transparent.
        rootView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        titleView = (TextView) findViewById(R.id.dialog_title);
        okView = (TextView) findViewById(R.id.ok_tv);
        deleteView = (TextView) findViewById(R.id.delete_tv);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        liuliangOne = (CheckBox) findViewById(R.id.liuliangone);
        check5 = (CheckBox) findViewById(R.id.liuliangtwo);
        check6 = (CheckBox) findViewById(R.id.liuliangthree);
        check7 = (CheckBox) findViewById(R.id.liuliangfour);
        checkAngry = (CheckBox) findViewById(R.id.liuliangfive);
        applyCheckBoxStyles();
        // Touching outside cancels the dialog, which reaches OnCancle through the cancel listener
        // set in setListener.
        setCanceledOnTouchOutside(true);
        setListener();
    }

    private void applyCheckBoxStyles() {
        applyCheckBoxBackground(liuliangOne);
        applyCheckBoxBackground(check5);
        applyCheckBoxBackground(check6);
        applyCheckBoxBackground(check7);
        applyCheckBoxBackground(checkAngry);
    }


    private void setListener() {
        deleteView.setOnClickListener(this);
        okView.setOnClickListener(this);
        liuliangOne.setOnClickListener(this);
        check5.setOnClickListener(this);
        check6.setOnClickListener(this);
        check7.setOnClickListener(this);
        checkAngry.setOnClickListener(this);
        // The content layout gets its own listener whose handler does nothing, so taps on it are
        // consumed by that layout.
        contentLayout.setOnClickListener(new RootClickListener(this));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null)
                    listener.OnCancle();
            }
        });
        // Android runs the dismiss listener on every dismissal, so OnCancle also follows OK and
        // Delete, which both end in dismissDialogEx.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.OnCancle();
            }
        });
    }

    /**
     * 设置选中的值
     */

    private void selectLiuliang(CheckBox check, boolean selsect) {

        // The list order is the gauge order, so a box's index in it is its level minus one.
        List<CheckBox> records = new ArrayList<>();
        records.add(liuliangOne);
        records.add(check5);
        records.add(check6);
        records.add(check7);
        records.add(checkAngry);

        int index = records.indexOf(check);
        // selsect is the state after the tap, because a CheckBox toggles before its click listener
        // runs. Unchecking the top checked box clears the gauge: with three checked (selectedIndex
        // 3), tapping the third gives index 2, and 3 - 1 == 2, so all five clear and selectedIndex
        // becomes 0.
        if (!selsect && selectedIndex - 1 == index) {
            for (int i = 0; i < records.size(); i++) {
                CheckBox check1 = records.get(i);
                check1.setChecked(false);
            }
            selectedIndex = 0;
            return;
        }

        // Any other tap fills the gauge up to the tapped box: tapping the second while three are
        // checked unchecks it, index 1 fails the test above, so boxes 0 and 1 end checked
        // (re-checking the tapped one) and the rest unchecked.
        for (int i = 0; i < records.size(); i++) {
            CompoundButton check1 = records.get(i);
            if (i <= index) {
                check1.setChecked(true);
            } else {
                check1.setChecked(false);
            }
        }

        // One toast per level, chosen by index.
        if (index == 0) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.liu1);
        }
        if (index == 1) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.liu2);
        }
        if (index == 2) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.liu3);
        }
        if (index == 3) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.liu4);
        }
        if (index == 4) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.liu5);
        }
        // Stored one-based so that 0 can mean the gauge was cleared.
        selectedIndex = index + 1;
    }

    /**
     * Replaces any earlier listener; passing null silences both onSelected and OnCancle.
     */
    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void initUI(Object... p) {

    }


    @Override
    public void onClick(View v) {
        try {
            // Each click gets a new JoinPoint built from the shared static part, with this dialog
            // as both this and target and v as the only argument.
            JoinPoint clickJoinPoint = Factory.makeJP(FlowDialog.joinPoint, this, this, v);
            // The state order [dialog, view, join point] must match the casts in
            // FlowClickClosure.run.
            FlowClickClosure closure = new FlowClickClosure(new Object[]{this, v, clickJoinPoint});
            // The closure is the route from here to handleClick; AspectJFix receives it linked to
            // the join point.
            AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            // Rethrows whatever the around call raised, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static so the closure can call it with the dialog passed in; joinPoint is not read, and a
     * view whose id matches none of these is ignored.
     */
    static final void handleClick(FlowDialog clickLoggerAspectJFix, View v, JoinPoint joinPoint) {
        int i = v.getId();
        // OK reports selectedIndex before dismissing, so the listener sees -1 if no box was
        // touched and 0 if the gauge was cleared.
        if (i == R.id.ok_tv) {
            if (clickLoggerAspectJFix.listener != null)
                clickLoggerAspectJFix.listener.onSelected(clickLoggerAspectJFix.selectedIndex);
            clickLoggerAspectJFix.dismissDialogEx();
        } else if (i == R.id.delete_tv) {
            // Delete closes the dialog without calling onSelected.
            clickLoggerAspectJFix.dismissDialogEx();
        } else if (i == R.id.liuliangone || i == R.id.liuliangtwo || i == R.id.liuliangthree
                || i == R.id.liuliangfour || i == R.id.liuliangfive) {
            CheckBox check = (CheckBox) v;
            // isChecked is read after the tap's toggle, which selectLiuliang relies on to tell
            // unchecking from checking.
            clickLoggerAspectJFix.selectLiuliang(check, check.isChecked());

        }
    }


    /**
     * Recolours the delete text from the current skin on each show; a failure is printed and show
     * goes on.
     */
    @SuppressLint("ResourceAsColor")
    private void applySkinColors() {
        try {
            deleteView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        applySkinColors();
        super.show();
    }

    /**
     * Prints and swallows any exception from dismiss, so click handling never fails on it.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the static part once, naming the execution of public void onClick(View v) in this
     * class for the join points made in onClick.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("FlowDialog.java", FlowDialog.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.FlowDialog", "android.view.View", "v", "", "void"), 173);
    }

    /**
     * 设置checkbox图标
     */
    public void applyCheckBoxBackground(View v) {
        // StateListDrawable uses the first state set that matches, so a checked box gets the hover
        // image, an unchecked one the plain image, and the empty set is a fallback for any state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        SkinManager2 skinManager2 = SkinManager2.getInstance();
        skinManager2.getColor(R.color.red_bt);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang_hover));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        stateListDrawable.addState(new int[]{}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
        // Each call builds its own drawable, so the boxes never share one.
        v.setBackground(stateListDrawable);
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, leaves onClick unwrapped;
     * the RuntimeException return type only lets callers write throw sneakyThrow(...) and is never
     * reached.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
