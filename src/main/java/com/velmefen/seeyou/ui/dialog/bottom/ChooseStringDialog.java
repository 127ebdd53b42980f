/*
 * Bottom dialog showing one non-cyclic wheel of strings and reporting the chosen index through
 * confirm or cancel listeners. initDatas receives the item list and the starting index, and initUI
 * binds the buttons and fills the wheel, whose change listener keeps selectedIndex current. Button
 * clicks go through AspectJFix's around advice, which runs handleClick via
 * ChooseStringClickClosure. handleClick dispatches on the view id to onConfirm or onCancel. Each
 * of those dismisses the dialog and then calls its listener if one is set.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class ChooseStringDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static join-point description for onClick, built once when the class loads so each click
     * only creates the per-call join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private List<String> items = new ArrayList<String>();
    //当前选择的
    private int selectedIndex;
    protected TextView cancelButton;
    protected TextView okButton;

    protected DialogInterface.OnClickListener confirmListener;
    protected DialogInterface.OnClickListener cancelListener;

    protected DialogInterface.OnClickListener extraListener;

    static {
        ajc$preClinit();
    }

    public ChooseStringDialog(Activity context, List<String> selectedColumns, int dialogColumn) {
        super(context, selectedColumns, dialogColumn);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ChooceStringDialog.java", ChooseStringDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.ChooceStringDialog", "android.view.View", "v", "", "void"), 93);
    }

    /**
     * Ids other than the two buttons fall through and do nothing.
     */
    static final void handleClick(ChooseStringDialog dialog, View v, JoinPoint joinPoint) {
        int resId = v.getId();
        if (resId == R.id.dialog_btnCancel) {
            dialog.onCancel();
        } else if (resId == R.id.dialog_btnOk) {
            dialog.onConfirm();
        }
    }

    /**
     * array转字符数组
     *
     * @param data
     * @return
     */
    public String[] toStringArray(List<String> data) {
        String[] da = new String[]{};
        if (data != null && data.size() > 0) {
            int size = data.size();
            da = new String[size];
            for (int i = 0; i < size; i++) {
                String local = data.get(i);
                da[i] = local;
            }
        }
        return da;
    }


    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed first, then the listener receives the index that was selected when
     * the button was pressed.
     */
    protected void onConfirm() {
        dismissDialogEx();
        if (confirmListener != null) {
            confirmListener.onClick(this, selectedIndex);
        }
    }

    protected void onCancel() {
        dismissDialogEx();
        if (cancelListener != null) {
            cancelListener.onClick(this, selectedIndex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_back_dialog_layout;
    }

    @Override
    public View getRootView() {
        return this.findViewById(R.id.rootView);
    }


    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void initDatas(Object... datas) {
        // datas[0] must be a List<String> and datas[1] an Integer; a missing entry or a wrong type
        // throws.
        items = (List<String>) datas[0];
        selectedIndex = (int) (Integer) datas[1];
    }


    @Override
    public void initUI(Object... datas) {
        this.cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        this.okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);

        WheelView wheel = (WheelView) findViewById(R.id.pop_wv);
        wheel.setAdapter(this.toStringArray(items));
        wheel.setCyclic(false);
        // The starting index is applied before the change listener is attached.
        wheel.setCurrentItem(this.selectedIndex);
        wheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });
    }


    @Override
    public void onClick(View v) {
        try {
            // The click is wrapped as a join point and handed to AspectJFix.aroundOnClick with a
            // closure that runs handleClick when the advice proceeds.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ChooseStringClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves this method unchanged.
            throw rethrow$(throwable);
        }
    }

    /**
     * Casting to the unchecked type parameter lets a checked exception pass out without being
     * declared or wrapped; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
