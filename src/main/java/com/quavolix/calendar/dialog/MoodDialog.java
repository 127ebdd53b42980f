/*
 * Shows a dialog with five mood check boxes, at most one of them checked, and reports the chosen
 * box to a MoodListener. Each click enters onClick, which wraps the dialog, the view and a fresh
 * JoinPoint in a MoodClickClosure for AspectJFix; the closure's run calls the static handleClick.
 * A mood tap goes to selectMood, which stores the box's view id, or -1, in selectedMood and
 * redraws the boxes through updateMoodSelection. On OK, selectedMood goes to onSelected and the
 * dialog closes.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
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
 * 心情选择dialog
 */
public class MoodDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static description of onClick's execution, built once in the static initializer and shared
     * by every onClick call.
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

    /**
     * Null until setOnMoodListener is called; every call site checks for null first.
     */
    private MoodListener listener;
    /**
     * View id of the checked mood box, or -1 when none is checked; onSelected receives this id,
     * not a position.
     */
    private int selectedMood = -1;

    private CheckBox checkNormal, checkKiss, checkHappy, checkAngry, checkCry;

    static {
        // Runs when the class loads, so joinPoint is set before the first onClick.
        initJoinPoints();
    }

    public interface MoodListener {
        void onSelected(int index);

        void OnCancle();
    }

    public MoodDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    @Override
    public void initDatas(Object... p) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_mood;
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

        checkNormal = (CheckBox) findViewById(R.id.checkNormal);
        checkKiss = (CheckBox) findViewById(R.id.checkKiss);
        checkHappy = (CheckBox) findViewById(R.id.checkHappy);
        checkAngry = (CheckBox) findViewById(R.id.checkAngry);
        checkCry = (CheckBox) findViewById(R.id.checkCry);
        // Touching outside cancels the dialog, which reaches OnCancle through the cancel listener
        // set in setListener.
        setCanceledOnTouchOutside(true);
        setListener();
    }

    private void setListener() {
        deleteView.setOnClickListener(this);
        okView.setOnClickListener(this);
        checkNormal.setOnClickListener(this);
        checkKiss.setOnClickListener(this);
        checkHappy.setOnClickListener(this);
        checkCry.setOnClickListener(this);
        checkAngry.setOnClickListener(this);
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
     * 设置选中的情绪
     */

    private void selectMood(int checkid, boolean selsect) {
        // checkid is a view id and selsect the box's state after the tap, so unchecking the
        // current mood stores -1 and clears every box, while checking another box makes it the
        // only checked one.
        int select = checkid;
        if (!selsect)
            select = -1;
        selectedMood = select;
        updateMoodSelection(select);
    }

    /**
     * @param checkId 选中即将选中的
     */
    public void updateMoodSelection(int checkId) {

        // Order here does not matter, since boxes are matched by id, not by position.
        List<CheckBox> records = new ArrayList<>();
        records.add(checkNormal);
        records.add(checkKiss);
        records.add(checkHappy);
        records.add(checkCry);
        records.add(checkAngry);

        for (int i = 0; i < records.size(); i++) {
            CheckBox check = records.get(i);

            // Only the box whose id equals checkId stays checked; for -1 none of the five R ids
            // match, so all clear.
            if (check.getId() != checkId)
                check.setChecked(false);
            else
                check.setChecked(true);
        }

        // The toast follows checkId; -1 or any other id shows none. Only selectMood sets
        // selectedMood, so calling this method directly changes the boxes but not what OK reports.
        if (checkId == R.id.checkNormal) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_normal);
        } else if (checkId == R.id.checkKiss) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_kiss);

        } else if (checkId == R.id.checkHappy) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_happy);

        } else if (checkId == R.id.checkAngry) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_angry);

        } else if (checkId == R.id.checkCry) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_cry);

        }
    }

    /**
     * Replaces any earlier listener; passing null silences both onSelected and OnCancle.
     */
    public void setOnMoodListener(MoodListener listener) {
        this.listener = listener;
    }

    @Override
    public void initUI(Object... p) {

    }


    @Override
    public void onClick(View v) {
        try {
            // Each click gets a new JoinPoint from the shared static part, with this dialog as
            // this and target and v as the argument.
            JoinPoint clickJoinPoint = Factory.makeJP(MoodDialog.joinPoint, this, this, v);
            // The state order [dialog, view, join point] must match the casts in
            // MoodClickClosure.run.
            MoodClickClosure closure = new MoodClickClosure(new Object[]{this, v, clickJoinPoint});
            AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            // Rethrows whatever the around call raised, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Static so the closure can call it with the dialog passed in; joinPoint is not read, and
     * views with other ids are ignored.
     */
    static final void handleClick(MoodDialog clickLoggerAspectJFix, View v, JoinPoint joinPoint) {
        int i = v.getId();
        // OK reports selectedMood before dismissing, so the listener gets -1 when no mood is
        // checked.
        if (i == R.id.ok_tv) {
            if (clickLoggerAspectJFix.listener != null)
                clickLoggerAspectJFix.listener.onSelected(clickLoggerAspectJFix.selectedMood);
            clickLoggerAspectJFix.dismissDialogEx();
        } else if (i == R.id.delete_tv) {
            // Delete closes the dialog without calling onSelected.
            clickLoggerAspectJFix.dismissDialogEx();
        } else if (i == R.id.checkNormal || i == R.id.checkKiss || i == R.id.checkHappy
                || i == R.id.checkCry || i == R.id.checkAngry) {
            CheckBox check = (CheckBox) v;
            // Passes the view id and the state after the tap's toggle.
            clickLoggerAspectJFix.selectMood(v.getId(), check.isChecked());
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
     * class.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MoodDialog.java", MoodDialog.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.MoodDialog", "android.view.View", "v", "", "void"), 140);
    }

    /**
     * The erased cast lets any Throwable, checked ones included, leave onClick unwrapped; the
     * return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
