/*
 * Wheel dialog for picking an entry from LoveModel's method list, kept as one static instance
 * across calls. showDialogInternal creates the dialog on first use, then on every call sets
 * isAlternate, refills the wheel and shows it. The delete and OK controls hand off to
 * DeleteClickListener and OkClickListener, which read the package-private wheelView, listener and
 * isAlternate fields.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.LoveModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

public class LoveFirstDialog extends BaseDialog {

    public interface OnLoveMethodListener{
        public abstract void onSelected(Object paramObject, int paramInt);
        public abstract void onCancel3();
    }


    /**
     * Shared across calls until releaseInstance; while it is set, later showDialog calls keep the
     * first activity, model and listener.
     */
    private static LoveFirstDialog instance;
    WheelView wheelView;
    OnLoveMethodListener listener;
    private TextView titleView;
    protected Activity activity;
    private LoveModel model;
    private String tag = "LoveFirstDialog";
    /**
     * Chooses which LoveModel list setupWheel shows and which array OkClickListener indexes, so
     * both must see the same value for a selection to map correctly.
     */
    boolean isAlternate;

    public LoveFirstDialog(Activity activity, LoveModel loveModel, OnLoveMethodListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        if (loveModel == null) {
            this.model = new LoveModel();
            this.model.time = 0;
            this.model.loveMethod = 1;
        } else {
            this.model = loveModel;
        }
        this.setCanceledOnTouchOutside(true);
        // Touch-outside and back cancels go through dismissDialogEx, so the listener gets
        // onCancel3 just as it does for the delete button.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialogEx();
            }
        });
    }

    /**
     * After clearing, the next showDialogInternal builds a new dialog bound to the activity and
     * listener it is given.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static void showDialog(Activity activity, LoveModel model, OnLoveMethodListener listener) {
        showDialogInternal(activity, model, listener, false);
    }

    public static void showDialogInternal(Activity activity, LoveModel model, OnLoveMethodListener listener, boolean isAlternateMode) {
        if (instance == null) {
            instance = new LoveFirstDialog(activity, model, listener);
        }
        instance.isAlternate = isAlternateMode;
        // Re-run on each show so the wheel matches the current isAlternate and the selection
        // returns to item 0.
        instance.setupWheel();
        instance.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_love_first;
    }

    @Override
    public void initUI(Object... params) {
        TextView deleteText = (TextView) findViewById(R.id.delete_tv);
        deleteText.setText(DynamicLangController.getPluginString(R.string.calendar_LoveFirstDialog_string_1));
        this.titleView = (TextView) this.findViewById(R.id.dialog_title);
        this.titleView.setText(DynamicLangController.getPluginString(R.string.calendar_LoveFirstDialog_string_2));
        this.titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.delete_tv).setOnClickListener(new DeleteClickListener(this));
        findViewById(R.id.ok_tv).setOnClickListener(new OkClickListener(this));
        setupWheel();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... params) {
    }

    public void setupWheel() {
        wheelView = (WheelView) findViewById(R.id.wheel_center);
        wheelView.setCyclic(false);
        wheelView.setAdapter(LoveModel.getLoveMethodCnName(isAlternate));
        wheelView.setCurrentItem(0);
    }

    @Override
    public void show() {
        // Exceptions from showing are printed and swallowed, so callers never see a failed show.
        try {
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calls onCancel3 before dismissing. OkClickListener calls dismiss directly, and dismiss does
     * not fire the cancel listener, so a confirmed selection never triggers onCancel3.
     */
    public void dismissDialogEx() {
        try {
            if (listener != null) {
                listener.onCancel3();
            }
            this.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
