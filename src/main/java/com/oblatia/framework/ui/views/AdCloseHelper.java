/*
 * Shows a full-screen transparent popup with two ad-feedback options whose content strip slides
 * open by width and collapses on the next touch. show builds the PopupWindow lazily, lays a base
 * bar over the trigger view, places the content relative to a parent view and starts
 * animateContent. The animating and hiding flags are shared by the animator, the touch interceptor
 * and the dismiss listener; they set the slide direction and block overlapping runs. Tapping an
 * option goes through the AspectJ closure to handleClick, which posts a task that calls the
 * AdCloseListener after animDuration.
 */
package com.oblatia.framework.ui.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DeviceUtils2;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 广告关闭按钮
 */
public class AdCloseHelper implements OnClickListener{
	
	private String tag = "AdCloseHelper";
	private static AdCloseHelper instance;
	private LinearLayout contentLayout;
	private RelativeLayout closeBaseLayout;
	private TextView noLikeView;
	private TextView occurFrequentlyView;
	private Context context;
	/**
	 * Listener from the latest show call; the delayed tasks read it through getCallback when they
	 * run, not when they are posted.
	 */
	private AdCloseListener callback;
    private View contentView;
    private int popupHeight;
    private PopupWindow popupWindow;
    /**
     * True while a slide runs; animateContent returns at once, so touches during a slide are
     * ignored.
     */
    private boolean animating;
    /**
     * Direction of the next animateContent call: false expands from 0, true collapses and then
     * dismisses; it flips each time a slide finishes.
     */
    private boolean hiding;
    /**
     * Milliseconds, shared by the slide animation and the delay before the option callbacks run.
     */
    private long animDuration = 300L;
    
    public static interface AdCloseListener{
        public void onOccurFrequently();
        public void onNoLike();
    }
    
    /**
     * Lazily creates one instance with the first context given; later calls ignore their argument.
     */
    public static AdCloseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdCloseHelper(context);
        }
        return instance;
    }
    
    /**
     * Inflates and binds the layout once, so every show reuses the same views and only recomputes
     * their positions.
     */
    public AdCloseHelper(Context context){
        this.context = context;
        popupHeight = DeviceUtils2.getDisplayHeight(context);
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        contentView = inflater.inflate(R.layout.layout_ad_close_view, null, false);
        bindViews(contentView);
    }
    
	/**
	 * Animates contentLayout's width over animDuration. Example: after show, hiding is false, so
	 * the width grows from 0 to 146dp and hiding then becomes true; the next touch shrinks it back
	 * to 0, flips hiding to false and dismisses the popup.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateContent() {
	    try {
            if (animating) return;
            animating = true;
            // The expanded width; both directions animate between 0 and this value, so changing it
            // moves both ends.
            final int minSize = DeviceUtils2.dpToPx(context.getApplicationContext(), 146);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
            final ValueAnimator anim = hiding ? ValueAnimator.ofInt(minSize, 0) : ValueAnimator.ofInt(0, minSize);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int value = (Integer) animation.getAnimatedValue();
                        params.width = value;
                        getContentLayout().requestLayout();
                        // The end is detected when an update carries the exact end value, not by
                        // an end listener; the listener then removes itself.
                        if (isHiding()) {
                            if (value == 0) {
                                setAnimating(false);
                                anim.removeUpdateListener(this);
                                setHiding(!isHiding());
                                getPopupWindow().dismiss();
                            }
                        } else {
                            if (value == minSize) {
                                setAnimating(false);
                                anim.removeUpdateListener(this);
                                setHiding(!isHiding());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            anim.setDuration(animDuration);
            anim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	private boolean isHiding() {
        return hiding;
    }
	
	private void setHiding(boolean hiding) {
        this.hiding = hiding;
    }
	
	private void setAnimating(boolean animating) {
        this.animating = animating;
    }
	
	static AdCloseListener getCallback(AdCloseHelper helper) {
        return helper.callback;
    }
	
	private LinearLayout getContentLayout() {
        return contentLayout;
    }
	
	private PopupWindow getPopupWindow() {
        return popupWindow;
    }
	
	/**
     * 根据视图位置 重新定位控件
     * 
     * @param topView 触发点位视图
     */
    private void positionPopup(View topView, View parentView) {
        // Screen coordinates become margins directly because the popup is shown at 0,0 and spans
        // the display height.
        int height = topView.getMeasuredHeight();
        int[] topViewLocation = new int[2];
        topView.getLocationOnScreen(topViewLocation);
        
        int[] parentViewLocation = new int[2];
        parentView.getLocationOnScreen(parentViewLocation);
        
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams)closeBaseLayout.getLayoutParams();
        // The base bar covers the trigger view, with the same screen top and the same measured
        // height.
        baseParams.topMargin = topViewLocation[1];
        baseParams.height = height;
        closeBaseLayout.requestLayout();
                
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        int padding = 10;
        // The offset is in raw pixels. Example: parent top 300 and trigger top 500 give 300 - 500
        // + 10 = -190.
        contentParams.topMargin = parentViewLocation[1] - topViewLocation[1] + padding;
        contentLayout.requestLayout();
    }
	
	private void bindViews(View rootView) {
        closeBaseLayout = (RelativeLayout)rootView.findViewById(R.id.rl_close_base_layout);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.ll_content);
        occurFrequentlyView = (TextView)rootView.findViewById(R.id.tvOccurFrequently);
        noLikeView = (TextView)rootView.findViewById(R.id.tvNoLike);
        
        occurFrequentlyView.setOnClickListener(this);
        noLikeView.setOnClickListener(this);
    }
    
    /**
     * Returning false lets every touch go on to normal handling, including option taps; while the
     * popup shows, any touch also starts the next slide.
     */
    private OnTouchListener touchInterceptor = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (getPopupWindow() != null && getPopupWindow().isShowing()) {
                animateContent();
            }
            return false;
        }
    };
    
    /**
     * Clears both flags on any dismissal, including an outside tap, so the next show starts with
     * an expand.
     */
    private OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setAnimating(false);
            setHiding(false);
        }
    };
    
    @Override
    public void onClick(View view) {
        try {
            // Packs this, the view and a join point built from onClickJoinPoint into the closure;
            // AdCloseHelperClickClosure.run is what reaches handleClick.
            AspectJFix.getInstance().aroundOnClick(new AdCloseHelperClickClosure(new Object[]{this,view,Factory.makeJP(onClickJoinPoint, this, this,view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static void initJoinPoints() {
        Factory factory = new Factory("AdCloseHelper.java", AdCloseHelper.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.AdCloseHelper", "android.view.View", "view", "", "void"), 185);
    }
    /**
     * new Handler() binds to the clicking thread's looper. The delay equals animDuration, the
     * length of the collapse that the touch interceptor starts for the same tap. Other ids do
     * nothing.
     */
    static final void handleClick(AdCloseHelper This,View view, JoinPoint jp) {
        int id = view.getId();
        if(id == R.id.tvOccurFrequently) {
            new Handler().postDelayed(new OccurFrequentlyTask(This), This.animDuration);
        } else if(id == R.id.tvNoLike) {
            new Handler().postDelayed(new NoLikeTask(This), This.animDuration);
        }
    }
    static {
        initJoinPoints();
    }
    
    public void show(View topView, View parentView, boolean needHide, AdCloseListener callback) {
        // Replaces any earlier listener, so a task still pending from a previous show calls this
        // one.
        this.callback = callback;
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this.contentView, LayoutParams.MATCH_PARENT, popupHeight);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_transparent));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(touchInterceptor);
            popupWindow.setOnDismissListener(dismissListener);
        }
        // INVISIBLE keeps the hidden option's space in the layout.
        occurFrequentlyView.setVisibility(needHide ? View.INVISIBLE : View.VISIBLE);
        popupWindow.showAtLocation(topView, Gravity.NO_GRAVITY, 0, 0);
        // Positioning and the expand come after showAtLocation, so the margins apply to views
        // already in the shown window.
        positionPopup(topView, parentView);
        animateContent();
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
