/*
 * A RelativeLayout whose height is tied to its width by the screen's aspect ratio. onMeasure keeps
 * the parent's width spec and asks for a height of width × screen height ÷ screen width, reading
 * the screen size through getScreenSize. That lookup fetches the window service through
 * AspectjUtil, using a join point that the static initializer prepares once. Any failure in the
 * lookup is rethrown unchecked.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PercentRelativeLayout extends RelativeLayout {
    private static JoinPoint.StaticPart getSystemServicePart;

    static {
        initJoinPoints();
    }

    public PercentRelativeLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(13)
    private Point getScreenSize(Context mContext) {
        try {
            JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, this, mContext, "window");
            // The object returned by AspectjUtil's location call is cast to WindowManager. If it
            // is anything else, the ClassCastException is caught below and rethrown.
            Display display = ((WindowManager)AspectjUtil.aspectOf().location(new GetSystemServiceClosure(new Object[]{this, mContext, "window", joinPoint}).linkClosureAndJoinPoint(4112))).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            return size;
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw exists only to satisfy Java's
            // definite-return rule. The original Throwable, checked or not, reaches the caller
            // unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // 切面闭包回调的原始 getSystemService 调用
    static final Object callGetSystemService(PercentRelativeLayout layout, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 1080 on a 1080×2340 screen gives 1080 × (2340 / 1080) = 2340,
        // truncated to int. The screen size is fetched twice on every measure pass.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)((float)MeasureSpec.getSize(widthMeasureSpec) * ((float)this.getScreenSize(this.getContext()).y / (float)this.getScreenSize(this.getContext()).x)), 1073741824));
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("PercentRelativeLayout.java", PercentRelativeLayout.class);
        // Describes a method-call join point on Context.getSystemService(String) that returns
        // Object. getScreenSize needs this field set, and the static block sets it before any
        // instance exists.
        getSystemServicePart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 44);
    }

    /**
     * T is erased, so the cast performs no run-time check. This lets a checked Throwable escape
     * from call sites that declare no throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
