/*
 * Shows a small untitled popup of reply actions, centered horizontally above an anchor view, with
 * some items optionally hidden. The first pre-draw places the window once, because the menu width
 * is known only after measurement. A click is wrapped in a join point and closure and handed to
 * the AspectJFix aspect's aroundOnClick; when the aspect proceeds, dispatchClick maps the view id
 * to an ACTION_ code, notifies the listener, then dismisses. The dialog keeps its anchor and
 * listener from construction until dismissal.
 */
package com.oblatia.message.ui.dialog;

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
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.message.R;
import com.oblatia.sdk.core.DisplayUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 回复操作Dialog：复制、删除、收藏、举报
 */

public class ActionDialog extends BaseDialog implements View.OnClickListener  {

    /**
     * Receives one of the ACTION_ constants for the item tapped.
     */
    public interface ActionListener2 {
        void onAction(int action);
    }

    public static final int ACTION_DELETE = 0;
    public static final int ACTION_COPY = 1;
    public static final int ACTION_COLLECT = 2;
    public static final int ACTION_REPORT = 3;

    /**
     * Built once in the static initializer and reused to create a join point for each click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Screen coordinates of the anchor, x at index 0 and y at index 1; these stay 0 when no anchor
     * is given.
     */
    int[] anchorLocation;

    LinearLayout container;
    TextView copyView;
    TextView deleteView;
    TextView collectView;
    TextView reportView;

    /**
     * Guards the pre-draw listener so the window is positioned only once, even though pre-draw
     * runs before every frame.
     */
    boolean widthMeasured = false;
    /**
     * Placeholder used only until the first pre-draw replaces it with the measured width.
     */
    int menuWidth = 50;

    View anchor;
    ActionListener2 actionListener;
    boolean hideDelete, hideCollect, hideReport, hideCopy;

    static {
        initStaticParts();
    }

    public ActionDialog(Activity context, View anchor, boolean hideDelete,boolean hideCollect,boolean hideReport,boolean hideCopy, ActionListener2 actionListener) {
        super(context);
        this.anchor = anchor;
        this.actionListener = actionListener;
        this.hideDelete = hideDelete;
        this.hideCollect = hideCollect;
        this.hideReport = hideReport;
        this.hideCopy = hideCopy;
    }

    /**
     * Each matching id notifies the listener first and then dismisses. Any other id does nothing
     * and leaves the dialog open. The join point is passed along but not read here.
     */
    static final void dispatchClick(ActionDialog dialog, View v, JoinPoint joinPoint) {
        int  i = v.getId();if(i == R.id.tv_collect){
            dialog.actionListener.onAction(ACTION_COLLECT);
            dialog.dismissDialogEx();

        }
        else if(i == R.id.tv_copy){
            dialog.actionListener.onAction(ACTION_COPY);
            dialog.dismissDialogEx();

        }
        else if(i == R.id.tv_delete){
            dialog.actionListener.onAction(ACTION_DELETE);
            dialog.dismissDialogEx();

        }
        else if(i == R.id.tv_report) {
            dialog.actionListener.onAction(ACTION_REPORT);
            dialog.dismissDialogEx();

        }
    }

    // onClick 的连接点信息，供切面使用
    private static void initStaticParts() {
        // Describes onClick as a method-execution join point taking a View and returning void; the
        // aspect receives this description with every click.
        Factory factory = new Factory("XiuActionDialog.java", ActionDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.dialog.XiuActionDialog", "android.view.View", "view", "",
                "void"), 152);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated before the anchor check so the positioning code can always index it.
        anchorLocation = new int[2];
        if(anchor!=null){
            anchor.getLocationOnScreen(anchorLocation);
        }

        // Must come before setContentView, because Android rejects a window feature requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_action);

        final Window window = getWindow();
        // alpha 为 0，背景全透明
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        // Clearing the dim flag keeps the screen behind the popup undimmed, so it looks like a
        // floating menu rather than a modal box.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(dw);

        container = (LinearLayout) findViewById(R.id.linearlayout);
        copyView = (TextView) findViewById(R.id.tv_copy);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        collectView = (TextView) findViewById(R.id.tv_collect);
        reportView = (TextView) findViewById(R.id.tv_report);


        // Pre-draw runs after layout has measured the container, so its real width can be read
        // here. Returning true lets drawing go on.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    if (!widthMeasured) {
                        menuWidth = container.getMeasuredWidth();
                        widthMeasured = true;
                        //得到当前窗口的参数，setAttributes方法让窗口更新参数
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.LEFT | Gravity.TOP;
                        // Raises the window 80dp above the anchor's top edge; with the anchor at
                        // y=600 and a density of 2, y is 600-160=440.
                        wlp.y = anchorLocation[1] - DisplayUtils.dpToPx(getContext(), 80);
                        // Centers the menu over the anchor: x=100, width 200 and menu width 120
                        // give 100+100-60=140. With a null anchor this throws, the catch prints
                        // it, and since widthMeasured is already true the window keeps its default
                        // position.
                        wlp.x = anchorLocation[0] + anchor.getWidth() / 2 - menuWidth / 2;
                        window.setAttributes(wlp);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return true;
            }
        });

        // Items are hidden before the first draw, so GONE views take no space and the measured
        // width used for centering counts only the visible items.
        if (hideDelete) {
            deleteView.setVisibility(View.GONE);
        }
        if (hideCollect) {
            collectView.setVisibility(View.GONE);
        }
        if (hideReport) {
            reportView.setVisibility(View.GONE);
        }
        if (hideCopy){
            copyView.setVisibility(View.GONE);
        }


        // All four views get listeners, but hidden GONE views cannot receive taps.
        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }

    /**
     * dismiss 可能抛出异常，捕获后打印
     */

    private void dismissDialogEx(){
        try {
            // Wrapped so that dismissing from a click never propagates an exception back through
            // the aspect.
            dismiss();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point for each click, with this dialog as both this and target and the
            // clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order must stay dialog, view, join point, because ActionClickClosure.run casts
            // by these indices.
            Object[] state = {this, v, joinPoint};
            // 点击交给切面处理，切面通过闭包调用 dispatchClick
            aspect.aroundOnClick(new ActionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything from the aspect unchanged, including checked exceptions, without
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to an erased T lets any Throwable be thrown without a throws clause. The
     * RuntimeException return type exists only so callers can write throw at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
