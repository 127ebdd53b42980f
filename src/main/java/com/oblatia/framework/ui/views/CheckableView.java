/*
 * An image view that keeps a checked flag, forces itself to a square of one third of the display
 * width unless setViewSize gives another size, and tells an optional listener when the flag
 * changes through setChecked. The static aroundBody helper returns the named system service from a
 * given context.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.sdk.common.image.LoaderImageView;
import org.aspectj.lang.JoinPoint;

/**
 * 自定义对号显示View
 * 
 */
public class CheckableView extends LoaderImageView {

    protected boolean checked = false;
    protected int viewWidth;

    public CheckableView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        initViewWidth();
    }

    public CheckableView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        initViewWidth();
    }

    public CheckableView(Context context) throws Throwable {
        super(context);
        initViewWidth();
    }

    protected void initViewWidth() throws Throwable{
		try {
			// "window" is the window service name; example: a 1080 px wide display gives 360.
			viewWidth = ((WindowManager)getContext().getSystemService("window")).getDefaultDisplay().getWidth() / 3;
			return;
		} catch (Throwable throwable) {
			throw throwable;
		}				
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * 设置当前view的宽高
     */
    @Override
    protected void onMeasure(int wImage, int hImage) {
        // The incoming specs are ignored; width and height are both exactly viewWidth.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY));
    }

    /**
     * Notifies the listener even when the value is unchanged, then redraws.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
        invalidate();
    }

    /**
     * Same state change as setChecked, but the listener is not called.
     */
    public void setCheckedWithoutNotify(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listen) {
        this.listener = listen;
    }

    protected OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }

    public void setViewSize(int imgSize) {
        // Takes effect at the next measure; no relayout is requested here.
        this.viewWidth = imgSize;
    }

	/** Plain body of the advised system-service lookup that CheckableViewClosure runs. */
	static Object aroundBody(CheckableView view, Context context, String name, JoinPoint joinPoint) {
		return context.getSystemService(name);
	}
}
