/*
 * Shows a single wheel of strings in a dialog with cancel and OK buttons, and keeps the wheel's
 * position in selectedIndex. After dismissing, it reports that index to the listener for the
 * button pressed. Data arrives through initDatas as a list and a start index, and initUI builds
 * the wheel from them. Button clicks are not handled directly: onClick passes the dialog, the view
 * and a join point to AspectJFix inside a ChooseDateDialogClosure, whose run calls handleClick to
 * dispatch on the view id.
 */
package com.velmefen.seeyou.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseDateDialog extends BaseDialog implements View.OnClickListener {
    protected TextView okButton, cancelButton;
    protected TextView titleView;
    protected DialogInterface.OnClickListener okListener;// 点击确定按钮的事件
    protected DialogInterface.OnClickListener cancelListener;// 点击取消按钮事件
    protected DialogInterface.OnClickListener dismissListener;
    private List<String> items = new ArrayList<String>();
    /**
     * Current wheel row. It starts at the index given to initDatas, follows every wheel change,
     * and is passed as the which argument to both listeners.
     */
    private int selectedIndex;

    public ChooseDateDialog(Activity activity, List<String> items, int selectedIndex) {
        super(activity,items,selectedIndex);
    }
    public String[] toStringArray(List<String> list){
        // A null or empty list gives an empty array, so the wheel still gets a non-null adapter.
        if(list!=null&&list.size()>0){
            int size=list.size();
            String[] result = new String[size];
            for(int i=0;i<size;i++){
                result[i] = list.get(i);
            }
            return result;
        }
        return new String[]{};
    }


    /**
     * Any exception from dismiss is printed and swallowed, so the listener calls that follow still
     * run.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onOkClicked() {
        dismissDialogEx();
        if (okListener != null) {
            // The dialog is already dismissed when the listener runs, and it receives the last
            // wheel position.
            okListener.onClick(this, selectedIndex);
        }
    }

    protected void onCancelClicked() {
        dismissDialogEx();
        if (cancelListener != null) {
            // Cancel also reports the current wheel index, not the index the dialog opened with.
            cancelListener.onClick(this, selectedIndex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.choose_data_dialog_layout;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }
    @Override
    public void initDatas(Object... datas) {
        // The first argument must be a List of String and the second an Integer. Fewer arguments,
        // other types or a null index throw instead of being ignored.
        items = (List<String>)datas[0];
        selectedIndex = (Integer)datas[1];
    }

    @Override
    public void initUI(Object... datas) {
        cancelButton = findViewById(R.id.dialog_btnCancel);
        titleView = findViewById(R.id.dialog_title);
        titleView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_HeightDialog_string_1));
        titleView.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);

        WheelView wvCenter = findViewById(R.id.pop_wv);
        wvCenter.setAdapter(toStringArray(items));// 设置显示数据
        // Non-cyclic, so the wheel stops at the first and last entries instead of wrapping around.
        wvCenter.setCyclic(false);
        wvCenter.setCurrentItem(selectedIndex);// 初始化时显示的数据
        wvCenter.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeping the index in step here is what lets OK and cancel report the row the
                // user last scrolled to.
                selectedIndex = newValue;
            }
        });
    }
    public void setTitle(String title){
        // titleView is set only in initUI, so calling this earlier throws a NullPointerException.
        titleView.setText(title);
    }

    // Woven by AspectJ: the click is routed through the aspect, which runs handleClick
    @Override
    public void onClick(View v) {
        // The click goes to AspectJFix.aroundOnClick inside a closure. handleClick runs only
        // when the aspect runs that closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order dialog, view, join point must match the indexes
            // ChooseDateDialogClosure.run reads.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ChooseDateDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect is rethrown unchanged, checked ones included, without
            // being declared.
            throw sneakyThrow(throwable);
        }
    }

    final static void handleClick(ChooseDateDialog dialog, View v, JoinPoint joinPoint) {
        int viewId = v.getId();
        // Clicks from any other view id are ignored.
        if (viewId == R.id.dialog_btnCancel) {
            dialog.onCancelClicked();
        } else if (viewId == R.id.dialog_btnOk) {
            dialog.onOkClicked();
        }
    }
    private static JoinPoint.StaticPart onClickStaticPart;
    static {
        // The static part must exist before the first onClick builds a join point from it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ChooseDateDialog.java", ChooseDateDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.view.ChooseDateDialog", "android.view.View", "v", "", "void"), 96);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original throwable propagates.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
