/*
 * Full-screen dialog that shows the home guide layout and closes when that layout is tapped. The
 * constructor inflates the layout, stretches the window to fill the screen with no decor padding,
 * then attaches the click listener. Clicks do not dismiss the dialog directly. onClick packs the
 * dialog, the view and a JoinPoint into an OnClickClosure and hands it to
 * AspectJFix.aroundOnClick. When that closure runs, it calls dismissOnLayoutClick.
 */
package com.velmefen.seeyou.ui.activity.new_home.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 首页引导弹窗，点击引导层后关闭
 */
public class HomeGuideDialog extends VelmefenDialog implements View.OnClickListener {
    /**
     * Built once at class load by ajc$preClinit and reused for every click's JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private RelativeLayout guideLayout;

    static {
        ajc$preClinit();
    }

    /**
     * Order matters: initView inflates the layout and finds guideLayout, which setListeners then
     * needs.
     */
    public HomeGuideDialog(Context context) {
        super(context);
        initView();
        initData();
        setListeners();
    }

    private void initData() {

    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeGuideDialog.java", HomeGuideDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.dialog.HomeGuideDialog",
                        "android.view.View", "v", "", "void"), 54);
    }

    private void setListeners() {
        guideLayout.setOnClickListener(this);
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_guide);
        guideLayout = (RelativeLayout) findViewById(R.id.rlHomeGuideLayout);
        Window win = getWindow();
        // Zero decor padding plus MATCH_PARENT width and height let the guide layout cover the
        // whole window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);// 设置生效
        win.setBackgroundDrawable(new ColorDrawable(65280));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, view, joinPoint};
            aspectJFix.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Called from OnClickClosure.run; it dismisses only when the clicked view is the guide layout,
     * and other ids do nothing.
     */
    static final void dismissOnLayoutClick(HomeGuideDialog homeGuideDialog, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.rlHomeGuideLayout) {
            homeGuideDialog.dismiss();
        }
    }

    /**
     * The erased generic cast lets any Throwable, checked or not, leave onClick without a throws
     * clause. It always throws; the return type exists only so the caller can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
