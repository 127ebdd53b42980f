/*
 * Full-screen transparent dialog that shows a text popup beside a point given to the constructor
 * and closes on a tap. onCreate inflates the layout, stretches the window over the screen with no
 * animation, routes the content view's clicks through ClickAspect to dismiss, and schedules
 * positioning. The popup is placed in a single layout pass, once its width is known, to the left
 * of the anchor point, with topOffset subtracted from its y.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WorkManagePopDialog extends Dialog {

    private View contentView;
    private TextView popTextView;
    private int anchorX;
    private int anchorY;
    private int popWidth;
    private int popHeight;
    private int topOffset;

    public WorkManagePopDialog(@NonNull Context context, int x, int y, int topOffset) {
        super(context, R.style.MyTransDialog);
        this.anchorX = x;
        this.anchorY = y;
        this.topOffset = topOffset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View decorView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.dialog_work_manage_pop, null);
        setContentView(decorView);
        Window window = getWindow();
        // Stretched to the whole screen so the popup's margins are measured against a screen-sized
        // layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(0);// 去系统默认的动画
        contentView = decorView.findViewById(R.id.content);
        popTextView = decorView.findViewById(R.id.tv_pop);
        // A tap on the content view is the only action, and it dismisses the dialog.
        contentView.setOnClickListener(new WorkManagePopClickListener(this));
        positionPopup();
    }

    static class WorkManagePopClickListener implements View.OnClickListener {

        final WorkManagePopDialog dialog;

        WorkManagePopClickListener(WorkManagePopDialog dialog) {
            this.dialog = dialog;
        }

        private static JoinPoint.StaticPart onClickStaticPart;

        static {
            initStaticPart();
        }

        private static void initStaticPart() {
            Factory factory = new Factory("WorkManagePopDialog.java", WorkManagePopClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.WorkManagePopDialog$1", "android.view.View", "v", "", "void"), 60);
        }

        // 点击的实际处理，由切面经闭包回调
        static final void handleClick(WorkManagePopClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.dismiss();
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] state = {this, view, makeJP};
                aspect.aroundClick(new WorkManagePopClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // 不经包装地抛出受检异常
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private void positionPopup() {
        // A 5 dp gap converted to pixels, used on both axes.
        final int space = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 5.0F);
        // Width is 0 before layout, so the margins are computed in the first global layout
        // callback.
        popTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The cast requires the popup's parent in the layout to be a FrameLayout.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) popTextView.getLayoutParams();
                int width = popTextView.getWidth();
                popTextView.getHeight();
                // Example with a 15 px gap: anchorY 400 and topOffset 100 give topMargin 315;
                // anchorX 900 and width 300 give leftMargin 585, so the popup's right edge sits 15
                // px left of the anchor.
                lp.topMargin = anchorY - topOffset + space;
                lp.leftMargin = anchorX - width - space;
                popTextView.setLayoutParams(lp);
                // Removed after the first pass, since setLayoutParams triggers another layout that
                // would otherwise rerun this and move the popup again.
                popTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
