/*
 * Base popup that fills the host window, dims the host while it is shown and restores it on
 * dismiss. A subclass supplies the layout through getLayoutResId. The constructors call initPopup,
 * which inflates the layout, lets wrapContentView wrap it and configures the popup. A tap on the
 * content goes through an AspectJ join point into AspectJFix.aroundOnClick, whose
 * PopupDismissClosure calls dismissOnClick to close the popup.
 */
package com.velmefen.seeyou.ui.activity.new_home.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 孕期 + 宝宝日期弹窗基类
 *
 */
public abstract class GlidePregnancyBabyBasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Describes the onClick method execution; it is built once in the static block and reused for
     * every join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    protected Window window;
    public boolean cancelable;
    protected PopupWindow.OnDismissListener dismissListener;
    protected View contentView;

    static {
        Factory factory = new Factory("GlidePregnancyBabyBasePopupWindow.java", GlidePregnancyBabyBasePopupWindow.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.popwindow.GlidePregnancyBabyBasePopupWindow", "android.view.View", "v", "", "void"), 99);
    }

    /**
     * getLayoutResId and wrapContentView run during construction, before subclass fields are
     * initialised, so overrides must not rely on those fields.
     */
    public GlidePregnancyBabyBasePopupWindow(Activity activity, PopupWindow.OnDismissListener listener) {
        initPopup(activity, listener);
    }

    public GlidePregnancyBabyBasePopupWindow(Activity activity, boolean cancelable, PopupWindow.OnDismissListener listener) {
        this.cancelable = cancelable;
        initPopup(activity, listener);
    }

    static final void dismissOnClick(GlidePregnancyBabyBasePopupWindow popupWindow, View view, JoinPoint joinPoint) {
        popupWindow.dismiss();
    }

    /**
     * Sets the host Activity window's alpha, for example 0.3 while the popup is shown and 1 after
     * dismiss. FLAG_DIM_BEHIND is cleared so that only this alpha dims the host. Does nothing if
     * no window was captured.
     */
    private void setWindowAlpha(float alpha) {// 调整宿主窗口透明度
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }


    protected abstract int getLayoutResId();

    protected void initPopup(Activity activity, PopupWindow.OnDismissListener onDismissListener) {
        window = activity.getWindow();
        this.dismissListener = onDismissListener;
        // Inflated with a null parent, so the root's XML layout params are ignored and the popup's
        // MATCH_PARENT size decides the layout.
        View localView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(getLayoutResId(), null, false);
        {
            localView.setOnClickListener(this);    // 设置监听
            this.contentView = wrapContentView(activity, localView);  // 包装View
        }

        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        // A background drawable is set so that outside touches can dismiss the popup; it is fully
        // transparent, so only the host alpha shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setOnDismissListener(this);
        setFocusable(true);
        setContentView(this.contentView);

    }

    protected View wrapContentView(Activity activity, View view) {
        return view;
    }

    /**
     * Shows the popup only once the host decor view has a window token; without one,
     * showAtLocation would fail, so the method returns without showing.
     */
    public void showPopup() {
        if (this.window == null) {
            return;
        }
        final View decorView = this.window.getDecorView();
        if (decorView == null) {
            return;
        }
        IBinder windowToken = decorView.getWindowToken();
        Logger2.debug("TAG", "logD windowToken = " + windowToken);
        if (windowToken == null) {
            return;
        }
        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
        setWindowAlpha(0.3f);
    }

    @Override
    public void onDismiss() {
        // Restores full host opacity before notifying the caller's listener.
        setWindowAlpha(1f);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();// 回调
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order popup, view, joinPoint must match the indices that PopupDismissClosure.run
            // reads.
            Object[] state = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new PopupDismissClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, unwrapped, through the generic cast
            // in sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
