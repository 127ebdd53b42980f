package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * 收缩与展开View
 * 调用expand与collapse方法时，需上一次动画播放完毕后才执行动画，并且受显示与隐藏状态的影响
 */
public class ExpandableAndCollapseView extends RelativeLayout {
    // View visibility states
    public static final int STATE_COLLAPSED = 0;  // View is collapsed/hidden
    /**
     * state only reaches these values on the last animation frame, or from the XML default.
     */
    public static final int STATE_EXPANDED = 1;   // View is expanded/visible

    /**
     * The animation that controls the expand/collapse behavior
     */
    private Animation animation;
    
    /**
     * Flag indicating if an animation is currently in progress
     * Used to prevent multiple animations from starting simultaneously
     */
    private Boolean animating = false;

    /**
     * Current state of the view (expanded or collapsed)
     */
    private int state;
    
    /**
     * Duration of the expand/collapse animation in milliseconds
     */
    private Integer duration = 500;

    /**
     * Constructor for programmatic creation of the view.
     * 
     * @param context The context this view is running in
     */
    public ExpandableAndCollapseView(Context context) {
        // This constructor skips initAttributes, so duration stays 500 and state is 0 while the
        // view stays visible. The first expand() still runs, and collapse() does nothing.
        super(context);
    }

    /**
     * Constructor used when inflating from XML.
     * 
     * @param context The context this view is running in
     * @param attrs Styling attributes from XML
     */
    public ExpandableAndCollapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Constructor with style resource override.
     * 
     * @param context The context this view is running in
     * @param attrs Styling attributes from XML
     * @param defStyle Style resource ID to apply
     */
    public ExpandableAndCollapseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Sets the listener on the current expand/collapse animation.
     * 
     * @param observer The listener to be notified about the animation
     */
    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener observer) {
        // animation is only created by expand() or collapse(), so call this after one of them.
        // Each later call builds a new Animation without this listener.
        animation.setAnimationListener(observer);
    }

    /**
     * <b>Given a view that should collapse,</b><br>
     * When you call collapseView()<br>
     * Then the view should smoothly shrink down
     *
     * @param view The view that should collapse
     */
    private void collapseView(final View view) {
        // Get the current height of the view
        final int collapsedHeight = view.getMeasuredHeight();
        
        // Create animation that shrinks the view
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // When animation is complete, hide the view
                if (interpolatedTime == 1) {
                    // On the final frame the view is hidden rather than set to height 0. The last
                    // partial height stays in its layout params until expandView resets it.
                    view.setVisibility(View.GONE);
                    state = STATE_COLLAPSED;
                } else {
                    // Calculate new height based on animation progress
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Shrinks linearly from the measured height: 200 px at time 0.25 gives 150.
                    layoutParams.height = collapsedHeight - (int) (collapsedHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework the bounds change while the animation runs.
                return true;
            }
        };

        // Set animation duration and start it
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * <b>Given a view that should expand,</b><br>
     * When you call expandView()<br>
     * Then the view should smoothly grow to its full height
     *
     * @param view The view that should expand
     */
    private void expandView(final View view) {
        // First measure the view to know its natural height
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The target height comes from this measure, taken before the height is forced to 0.
        final int expandedHeight = view.getMeasuredHeight();

        // Start with zero height and make view visible
        view.getLayoutParams().height = 0;
        // Height is zeroed first so the view does not flash at full size when it becomes visible.
        view.setVisibility(View.VISIBLE);
        
        // Create animation that grows the view
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // When animation completes, update state flag
                if (interpolatedTime == 1) {
                    // State flips on the final frame, the same frame where height returns to
                    // WRAP_CONTENT so later content can resize the view. Earlier frames scale the
                    // measured height: 200 px at 0.5 gives 100.
                    state = STATE_EXPANDED;
                }
                
                // Update layout parameters based on animation progress
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT  // Use natural wrapping at end
                        : (int) (expandedHeight * interpolatedTime);  // Otherwise calculate size
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Set animation duration and start it
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * <b>Given XML attributes from our layout file,</b><br>
     * When the view is inflated<br>
     * Then initialize from those attributes
     *
     * @param context The context we are running in
     * @param attrs The attributes from our XML definition
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Extract our custom attributes
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ExpandableAndCollapseView);
        
        // Get animation duration, defaulting to system short animation time
        duration = arr.getInt(
                R.styleable.ExpandableAndCollapseView_duration, 
                getContext().getResources()
                    .getInteger(android.R.integer.config_shortAnimTime));
                    
        // Get initial state; a collapsed state (the default) hides the view
        state = arr.getColor(R.styleable.ExpandableAndCollapseView_defaultState_1, 0);
        // 0 equals STATE_COLLAPSED, so a collapsed default starts hidden; 0 is also the value when
        // the attribute is missing.
        if (state == 0) {
            setVisibility(View.GONE);
        }
        
        // Clean up
        arr.recycle();
    }

    /**
     * <b>Given the view is currently expanded,</b><br>
     * When you call collapse()<br>
     * Then the view should smoothly shrink away
     *
     * Prevents calling collapse during an animation or when already collapsed
     */
    public void collapse() {
        // Don't start a new animation if one is in progress or already collapsed
        if (!animating && state != STATE_COLLAPSED) {
            collapseView(this);
            // The flag is set after the animation starts and cleared by a timer after duration ms,
            // not by the animation's end. Both guards therefore rely on duration matching the
            // animation.
            animating = true;

            // After animation finishes, reset the animating flag
            Handler handler = new Handler();
            // The Handler binds to the calling thread's looper, so collapse() and expand() must be
            // called from a looper thread, normally the UI thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);
        }
    }

    /**
     * <b>Given the view is currently collapsed,</b><br>
     * When you call expand()<br>
     * Then the view should smoothly grow to show its content
     *
     * Prevents calling expand during an animation or when already expanded
     */
    public void expand() {
        // Don't start a new animation if one is in progress or already expanded
        if (!animating && state != STATE_EXPANDED) {
            // Animates this view itself, so its own layout params height is rewritten on every
            // frame.
            expandView(this);
            animating = true;

            // After animation finishes, reset the animating flag
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                }
            }, duration);
        }
    }
}
