/*
 * Shows a small floating bar of copy, delete, mark and report entries above an anchor text view.
 * The entry chosen is reported to a listener as one of the four int codes. The constructor stores
 * the anchor, a horizontal offset into it, which entries to hide, and a vertical lift. onCreate
 * reads the anchor's screen position, builds a transparent, non-dimmed window with top-center
 * gravity, hides the requested entries and makes this dialog the click listener. A click goes
 * through the AspectJFix around-advice inside a FlatActionClickClosure. When the advice proceeds,
 * the closure calls handleItemClick, which notifies the listener and then dismisses.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FlatActionDialog extends VelmefenDialog implements View.OnClickListener {
    /**
     * These are the codes given to OnFlatActionListener.onActionSelected. Each matches one entry
     * view in handleItemClick.
     */
    public static final int DELETE = 0;
    public static final int COPY = 1;
    public static final int MARK = 2;
    public static final int REPORT = 3;
    View anchorView;
    OnFlatActionListener listener;
    TextView markView;
    TextView reportView;
    TextView copyView;
    TextView deleteView;
    LinearLayout container;
    boolean hideDelete;
    boolean hideMark;
    boolean hideReport;
    boolean hideCopy;
    /**
     * The horizontal offset into the anchor. Zero leaves the window centered.
     */
    int anchorX;
    /**
     * 60 dp in pixels, used to lift the window above the anchor's on-screen top.
     */
    int offsetY;

    public FlatActionDialog(Activity activity, View anchorView, int anchorX, boolean hideDelete, boolean hideMark, boolean hideCopy, boolean hideReport, OnFlatActionListener listener) {
        super(activity);
        this.anchorView = anchorView;
        this.listener = listener;
        this.hideDelete = hideDelete;
        this.hideMark = hideMark;
        this.hideReport = hideReport;
        this.hideCopy = hideCopy;
        this.anchorX = anchorX;
        offsetY = DeviceUtils2.dpToPx(activity, 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, so a failure partway leaves the
        // remaining setup steps undone.
        try {
            int anchorXPosition=0;//锚点的位置,不传就居中显示，传了就显示到锚点上边
            if(((TextView)anchorView).getLineCount()<=1){//多行的不处理,单行才处理到指定的某个位置
                if(anchorX!=0){
                    // The window is shifted to the anchor's middle plus the offset. For example,
                    // anchorX 40 on a 200 px wide anchor gives anchorXPosition 140.
                    anchorXPosition= anchorX+anchorView.getWidth()/2;
                }
            }

            int[] location = new int[2];
            // Without an anchor, location stays at 0,0.
            if (anchorView != null) {
                anchorView.getLocationOnScreen(location);
            }
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_xiyou_flat);
            Window w = getWindow();
            // A color with a zero alpha byte is fully transparent, so only the layout's own views
            // are visible.
            ColorDrawable dw = new ColorDrawable(0x00ff00);
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setBackgroundDrawable(dw);

            container = (LinearLayout) findViewById(R.id.linearlayout);
            copyView = (TextView) findViewById(R.id.tv_copy);
            deleteView = (TextView) findViewById(R.id.tv_delete);
            markView = (TextView) findViewById(R.id.tv_mark);
            reportView = (TextView) findViewById(R.id.tv_report);

            WindowManager.LayoutParams p = w.getAttributes();
            p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;// 居中
            // The window top is set to the anchor's screen y minus the lift and the anchor height.
            // For example, anchor y 900, lift 180 px (60 dp at 3x) and height 50 give 670.
            p.y = location[1] - offsetY - anchorView.getHeight() ;
            if (anchorXPosition != 0) {

                // With horizontal centering, x shifts the window from the center. For example,
                // anchor x 30 plus 140 moves it 170 px right.
                p.x = location[0] + anchorXPosition;
            }
            // GONE removes an entry from the layout, so the remaining entries close the gap.
            if (hideDelete) {
                deleteView.setVisibility(View.GONE);
            }
            if (hideMark) {
                markView.setVisibility(View.GONE);
            }
            if (hideCopy) {
                copyView.setVisibility(View.GONE);
            }
            if (hideReport) {
                reportView.setVisibility(View.GONE);
            }

            // All four entries get the listener even when hidden, because a GONE view receives no
            // taps.
            copyView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            markView.setOnClickListener(this);
            reportView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and prints, rather than throws, any exception that dismiss raises.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作结果
     */
    public interface OnFlatActionListener {
        void onActionSelected(int type);
    }

    /**
     * Set once by the static initializer before any click reaches onClick.
     */
    private static JoinPoint.StaticPart joinPoint;


    private static void initJoinPoint() {
        Factory factory = new Factory("XiyouFlatDialog.java", FlatActionDialog.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.XiyouFlatDialog", "android.view.View", "view", "", "void"), 130);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            // The state order must match the casts in FlatActionClickClosure.run: dialog, view,
            // join point.
            Object[] state = {this, view, clickPoint};
            AspectJFix.getInstance().aroundOnClick(new FlatActionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The listener is notified before the dialog is dismissed, and it must not be null. An id
     * outside the four entries does nothing. The join point is not used.
     */
    static final void handleItemClick(FlatActionDialog flatActionDialog, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.tv_mark) {
            flatActionDialog.listener.onActionSelected(MARK);
            flatActionDialog.dismissDialogEx();
        } else if (id == R.id.tv_copy) {
            flatActionDialog.listener.onActionSelected(COPY);
            flatActionDialog.dismissDialogEx();
        } else if (id == R.id.tv_delete) {
            flatActionDialog.listener.onActionSelected(DELETE);
            flatActionDialog.dismissDialogEx();
        } else if (id == R.id.tv_report) {
            flatActionDialog.listener.onActionSelected(REPORT);
            flatActionDialog.dismissDialogEx();
        }
    }

    // Passes any throwable from the around advice on unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoint();
    }
}
