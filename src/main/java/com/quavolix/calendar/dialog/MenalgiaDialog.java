/*
 * Five check boxes act as a cumulative level picker. Clicking one checks it and every box before
 * it, unchecks the rest, shows a toast for that level and stores the level in selectedIndex.
 * Clicks on the boxes and on the OK and delete buttons go through onClick to the AspectJFix aspect
 * and then to the static handleClick, which dispatches by view id. OK passes selectedIndex to the
 * listener's onResult and dismisses, while cancel and every dismissal report OnCancle. Views are
 * found and wired in the constructor, and the skin text colour is applied on each show.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class MenalgiaDialog extends BaseDialog implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;

    protected View rootView;
    protected TextView titleView, okView, deleteView;
    protected Context context;

    protected LinearLayout contentLayout;

    private CheckBox checkOne, checkTwo, checkThree, checkFour, checkFive;
    private MenalgiaDialogListener resultListener;
    /**
     * Number of boxes currently checked, from 0 to 5; updateChecks keeps it one above the index of
     * the highest checked box, and OK reports it as is. It starts at -1, so OK pressed before any
     * box click reports -1.
     */
    private int selectedIndex = -1;

    public MenalgiaDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }



    /**
     * Runs on every show so the delete text follows the current skin; a failing lookup is printed
     * and show still goes ahead.
     */
    @SuppressLint("ResourceAsColor")
    private void applySkinTextColor() {
        try {
            deleteView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android has already toggled the clicked box, so isCheckBoxChecked is its new state. Example
     * with boxes 1-3 checked (selectedIndex 3): clicking box 3 unchecks it, and 3-1 equals its
     * index 2, so all boxes clear and selectedIndex becomes 0. Clicking box 2 instead also
     * unchecks it, but 2 is not the top box, so boxes 1-2 are rechecked, boxes 3-5 cleared, the
     * second toast shows and selectedIndex becomes 2.
     */
    private void updateChecks(CheckBox selectedBox,boolean isCheckBoxChecked){
        List<CheckBox> menages = new ArrayList<>();
        menages.add(checkOne);
        menages.add(checkTwo);
        menages.add(checkThree);
        menages.add(checkFour);
        menages.add(checkFive);
        int menageIndex = menages.indexOf(selectedBox);
        if (!isCheckBoxChecked && selectedIndex - 1 == menageIndex) {// unchecking the highest checked box clears all
            menageIndex = -1;
            for (int i = 0; i < menages.size(); i++){
                CheckBox menage =  menages.get(i);
                menage.setChecked(false);
            }
        }else {
            // Turns every box at or below the clicked index on and every box above it off, so the
            // checked boxes always form an unbroken run from the first.
            for (int i = 0; i < menages.size(); i++){
                CheckBox menage =  menages.get(i);
                if (i <= menageIndex){
                    menage.setChecked(true);
                }else {
                    menage.setChecked(false);
                }
            }
            if (menageIndex == 0){
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.tongji1);
            }
            if (menageIndex == 1){
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.tongji2);
            }
            if (menageIndex == 2){
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.tongji3);
            }
            if (menageIndex == 3){
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.tongji4);
            }
            if (menageIndex == 4){
                ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.tongji5);
            }

        }
        this.selectedIndex = menageIndex + 1;
    }


    private void initView() {
        rootView = findViewById(R.id.rootView);
        // The colour's alpha byte is zero, so the root draws a fully transparent background.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        titleView = (TextView) findViewById(R.id.dialog_title);
        okView = (TextView) findViewById(R.id.ok_tv);
        deleteView = (TextView) findViewById(R.id.delete_tv);
        contentLayout = findViewById(R.id.ll_content);

        checkOne = findViewById(R.id.tongjingone);
        checkTwo = findViewById(R.id.tongjingtwo);
        checkThree = findViewById(R.id.tongjingthree);
        checkFour = findViewById(R.id.tongjingfour);
        checkFive = findViewById(R.id.tongjingfive);
        applyCheckBackground(checkOne);
        applyCheckBackground(checkTwo);
        applyCheckBackground(checkThree);
        applyCheckBackground(checkFour);
        applyCheckBackground(checkFive);

        setCanceledOnTouchOutside(true);
        setListener();
    }

    private void setListener() {

        deleteView.setOnClickListener(this);
        okView.setOnClickListener(this);
        checkOne.setOnClickListener(this);
        checkTwo.setOnClickListener(this);
        checkThree.setOnClickListener(this);
        checkFour.setOnClickListener(this);
        checkFive.setOnClickListener(this);
        // Clicks on the content area are taken by MenalgiaContentClickListener, whose handleClick
        // does nothing.
        contentLayout.setOnClickListener(new MenalgiaContentClickListener(this));
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {


            @Override
            public void onCancel(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.OnCancle();
                }
            }
        });
        // Fires on every dismissal, including the one dismissDialogEx makes after OK or delete, so
        // a listener receives OnCancle after onResult too.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.OnCancle();
                }
            }
        });
    }



    /**
     * Prints and swallows any Exception from dismiss, so the click handling that calls it never
     * fails there.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_menalgia;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initUI(Object... arg) {

    }

    @Override
    public void initDatas(Object... arg) {

    }

    /**
     * StateListDrawable uses the first state set that matches. Checked boxes get the hover
     * drawable, unchecked ones the plain one, and the empty set is a fallback that matches any
     * state. initView calls this once for each box.
     */
    public void applyCheckBackground(View checkBox) {
        StateListDrawable bg = new StateListDrawable();
        int textColor = SkinManager2.getInstance().getColor(R.color.red_bt);
        bg.addState(new int[]{android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing_hover));
        bg.addState(new int[]{-android.R.attr.state_checked}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
        bg.addState(new int[]{}, SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
        checkBox.setBackground(bg);
    }

    @Override
    public void onClick(View v) {
        try {
            // Wraps this dialog, the view and a runtime join point from clickJoinPoint in a
            // DialogClickClosureA for the aspect's aroundOnClick; any Throwable comes back
            // unchanged.
            AspectJFix.aspectOf().aroundOnClick(new DialogClickClosureA(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrowClick(throwable);
        }
    }

    /**
     * OK reports selectedIndex through onResult and then dismisses, and delete only dismisses.
     * Each of the five box ids passes the box and its already-toggled checked state to
     * updateChecks. Views with other ids are ignored.
     */
    static final void handleClick(MenalgiaDialog dialog, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.ok_tv) {
            if (dialog.resultListener != null) {
                dialog.resultListener.onResult(dialog.selectedIndex);
            }
            dialog.dismissDialogEx();

        } else if (i == R.id.delete_tv) {
            dialog.dismissDialogEx();
        } else if (i == R.id.tongjingone) {
            CheckBox selectedBox = (CheckBox) v;
            boolean isCheckBoxChecked = selectedBox.isChecked();
            dialog.updateChecks(selectedBox, isCheckBoxChecked);

        } else if (i == R.id.tongjingtwo) {
            CheckBox selectedBox = (CheckBox) v;
            boolean isCheckBoxChecked = selectedBox.isChecked();
            dialog.updateChecks(selectedBox, isCheckBoxChecked);

        } else if (i == R.id.tongjingthree) {
            CheckBox selectedBox = (CheckBox) v;
            boolean isCheckBoxChecked = selectedBox.isChecked();
            dialog.updateChecks(selectedBox, isCheckBoxChecked);

        } else if (i == R.id.tongjingfour) {
            CheckBox selectedBox = (CheckBox) v;
            boolean isCheckBoxChecked = selectedBox.isChecked();
            dialog.updateChecks(selectedBox, isCheckBoxChecked);

        } else if (i == R.id.tongjingfive) {
            CheckBox selectedBox = (CheckBox) v;
            boolean isCheckBoxChecked = selectedBox.isChecked();
            dialog.updateChecks(selectedBox, isCheckBoxChecked);
        }
    }
    @Override
    public void show() {
        applySkinTextColor();
        super.show();
    }

    public void setResultListener(MenalgiaDialogListener listener) {
        this.resultListener = listener;

    }

    /**
     * onResult receives the checked-box count; OnCancle comes from cancel and from every
     * dismissal.
     */
    public interface MenalgiaDialogListener {
        void onResult(int index);

        void OnCancle();

    }
    /**
     * Called from the static initializer, so clickJoinPoint is set before any instance's onClick
     * can run.
     */
    private static void preClinit() {
        Factory factory = new Factory("MenalgiaDialog.java", MenalgiaDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.MenalgiaDialog", "android.view.View", "v", "", "void"), 183);
    }

    static {
        preClinit();
    }


    // Rethrows the original throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrowClick(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
