/*
 * Shows a floating bar of copy, delete, collect and report entries centered above an anchor view.
 * The entry chosen is reported to a listener as one of the four int codes. onCreate records the
 * anchor's screen position, builds a transparent, non-dimmed window and hides the requested
 * entries. It also registers a pre-draw listener that places the window on the first frame, once
 * the bar's measured width is known. A click goes through the AspectJFix around-advice inside a
 * TopActionClickClosure. When the advice proceeds, the closure calls handleItemClick, which
 * notifies the listener and then dismisses.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopActionDialog extends VelmefenDialog implements View.OnClickListener {

    /**
     * These are the codes given to OnActionSelectedListener.onActionSelected. Each matches one
     * entry view in handleItemClick.
     */
    public static final int DELETE = 0;
    public static final int COPY = 1;
    public static final int COLLECT = 2;
    public static final int REPORT = 3;
    /**
     * The anchor's screen x and y, filled in onCreate and read later by the pre-draw listener.
     */
    int[] location;
    /**
     * Set on the first pre-draw so the window is placed only once, even though the listener stays
     * registered.
     */
    boolean positioned = false;
    /**
     * Replaced with the bar's measured width on the first pre-draw. The value 50 is held only
     * until then.
     */
    int containerWidth = 50;
    View anchorView;
    OnActionSelectedListener listener;
    TextView collectView;
    TextView reportView;
    TextView copyView;
    TextView deleteView;
    LinearLayout container;
    boolean hideDelete;
    boolean hideCollect;
    boolean hideReport;
    boolean hideCopy;

    public TopActionDialog(Activity activity, View anchorView, boolean hideDelete, boolean hideCollect, boolean hideReport, boolean hideCopy, OnActionSelectedListener listener) {
        super(activity);
        this.anchorView = anchorView;
        this.listener = listener;
        this.hideDelete = hideDelete;
        this.hideCollect = hideCollect;
        this.hideReport = hideReport;
        this.hideCopy = hideCopy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an anchor, the position stays at 0,0.
        location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_action);

        Window w = getWindow();
        // A color with a zero alpha byte is fully transparent, so only the layout's own views are
        // visible.
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        w.setBackgroundDrawable(dw);

        container = (LinearLayout) findViewById(R.id.linearlayout);
        copyView = (TextView) findViewById(R.id.tv_copy);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        collectView = (TextView) findViewById(R.id.tv_collect);
        reportView = (TextView) findViewById(R.id.tv_report);

        // The bar's width is unknown until it is measured, so placement waits for the first
        // pre-draw. For example, anchor x 100, anchor width 200 and bar width 300 give x 100 + 100
        // - 150 = 50, centering the bar over the anchor.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                try {
                    if (!positioned) {
                        containerWidth = container.getMeasuredWidth();
                        positioned = true;
                        WindowManager.LayoutParams p = w.getAttributes();
                        // Left and top gravity make x and y plain offsets from the screen's
                        // top-left corner.
                        p.gravity = Gravity.LEFT | Gravity.TOP;
                        // The window is lifted 80 dp above the anchor's top. For example, anchor y
                        // 900 at 3x density gives y 660.
                        p.y = location[1] - DeviceUtils2.dpToPx(getContext(), 80);
                        p.x = location[0] + (anchorView.getWidth() / 2) - containerWidth / 2;
                        // Changes to the attributes take effect only once they are set back on the
                        // window.
                        w.setAttributes(p);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true lets the current frame draw.
                return true;
            }
        });
        // GONE removes an entry from the layout before the pre-draw measures the bar, so hidden
        // entries do not widen it.
        if (hideDelete) {
            deleteView.setVisibility(View.GONE);
        }
        if (hideCollect) {
            collectView.setVisibility(View.GONE);
        }
        if (hideReport) {
            reportView.setVisibility(View.GONE);
        }
        if(hideCopy){
            copyView.setVisibility(View.GONE);
        }

        copyView.setOnClickListener(TopActionDialog.this);
        deleteView.setOnClickListener(TopActionDialog.this);
        collectView.setOnClickListener(TopActionDialog.this);
        reportView.setOnClickListener(TopActionDialog.this);
    }


    /**
     * Dismisses the dialog and prints, rather than throws, any exception that dismiss raises.
     */
    private void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作结果
     */
    public interface OnActionSelectedListener {
        public void onActionSelected(int type);
    }

    /**
     * Set once by the static initializer before any click reaches onClick.
     */
    private static JoinPoint.StaticPart joinPoint;


    private static void initJoinPoint() {
        Factory factory = new Factory("XiuActionDialog.java", TopActionDialog.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick","com.velmefen.seeyou.ui.dialog.XiuActionDialog","android.view.View","view","","void"),152);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            // The state order must match the casts in TopActionClickClosure.run: dialog, view,
            // join point.
            Object[] state = {this, view, clickPoint};
            AspectJFix.getInstance().aroundOnClick(new TopActionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The listener is notified before the dialog is dismissed, and it must not be null. An id
     * outside the four entries does nothing. The join point is not used.
     */
    static final void handleItemClick(TopActionDialog topActionDialog, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.tv_collect) {
            topActionDialog.listener.onActionSelected(COLLECT);
            topActionDialog.dismissDialogEx();
        } else if (id == R.id.tv_copy) {
            topActionDialog.listener.onActionSelected(COPY);
            topActionDialog.dismissDialogEx();
        } else if (id == R.id.tv_delete) {
            topActionDialog.listener.onActionSelected(DELETE);
            topActionDialog.dismissDialogEx();
        } else if (id == R.id.tv_report) {
            topActionDialog.listener.onActionSelected(REPORT);
            topActionDialog.dismissDialogEx();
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
