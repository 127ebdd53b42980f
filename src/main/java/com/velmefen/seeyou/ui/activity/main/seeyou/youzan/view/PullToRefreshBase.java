/*
 * Vertical layout that wraps a scrollable child made by a subclass and lets the user pull past its
 * top or bottom edge to reveal a loading layout and start a refresh. init stacks the header, the
 * child and the footer, then hides the loading layouts with negative padding.
 * onInterceptTouchEvent claims a vertical drag when the subclass reports its content at an edge.
 * onTouchEvent passes each move to updateHeaderScroll, which scrolls the layout and switches
 * state. On release it either starts a refresh and notifies listeners, or animates back through
 * SmoothScrollRunnable; resetHeader returns everything to idle.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou.youzan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyImageLoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.RefreshLoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ShowImageLoadingLayout;

/**
 * 此类具有下拉刷新的基本功能，子类需要实现createRefreshableView等抽象方法，
 * 在createRefreshableView方法中创建AbsListView或者ScrollView或者WebView
 * 
 * @param <T>
 *            View,例如AbsListView或者ScrollView,WebView等
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public static final String TAG = "PullToRefreshBase";
    // ===========================================================
    // Constants
    // ===========================================================

    protected static final int STATE_RESET = 0x0;
    /**
     * PULL_TO_REFRESH is entered once a pull passes its threshold, and it is the state that starts
     * a refresh on release; startRefreshAnimation sets RELEASE_TO_REFRESH and setRefreshing sets
     * REFRESHING.
     */
    protected static final int STATE_PULL_TO_REFRESH = 0x1;
    protected static final int STATE_RELEASE_TO_REFRESH = 0x2;
    protected static final int STATE_REFRESHING = 0x3;

    /**
     * MODE_BOTH equals start or end combined (1 | 2 = 3), but every check in this class compares
     * modes by equality, not by masking bits.
     */
    public static final int MODE_PULL_FROM_START = 0x1;
    public static final int MODE_PULL_FROM_END = 0x2;
    public static final int MODE_BOTH = 0x3;
    /**
     * Direction of the pull in progress; in MODE_BOTH, init leaves it at 0 until
     * onInterceptTouchEvent sets start or end when a drag begins.
     */
    private int currentMode;


    // ===========================================================
    // Fields
    // ===========================================================
   

    public boolean showHost = false;
    /**
     * Finger travel is divided by this before scrolling, so with 2.0 a 40px move scrolls the
     * layout 20px.
     */
    private float friction = 2.0f;

    
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private boolean isBeingDragged = false;
	/**
	 * Read from styleable index 3 and used only when the subclass supplies no LoadingLayout: 0
	 * builds a RefreshLoadingLayout, 2 an EmptyImageLoadingLayout, any other value a
	 * ShowImageLoadingLayout.
	 */
	private int loadingLayoutType = 0;

	@Deprecated
	public interface OnRefreshListener {
		@Deprecated
		void onRefresh();
	}
	
	public interface OnPullRefreshListener {
        public void onPullRefresh(View refreshView);
    }
    public interface OnPullLastItemVisibleListener {
        void onLastItemVisible(View footerView);
    }

    private boolean pullToRefreshEnabled = true;

    private boolean disableScrollingWhileRefreshing = true;
    protected int mode = MODE_PULL_FROM_START;
    /**
     * Handler created on the constructing thread; every animation frame is posted to it, so stop
     * can remove pending frames.
     */
    private final Handler scrollHandler = new Handler();

    private boolean touchEnabled = true;

	protected int state = STATE_RESET;

	/**
	 * Time the last refresh animation started, cleared to 0 by an intercept with no drag;
	 * resetHeaderAfterDelay uses it to keep a refresh visible for a minimum time.
	 */
	long lastUpdateTime = 0;

	/**
	 * Y movement since the previous move event, not since the drag began, because onTouchEvent
	 * moves initialTouchY forward after each step.
	 */
	private float pullDelta;

	private float initialTouchY;

	private float initialTouchX;

	/**
	 * Static ViewConfiguration value in raw pixels, not scaled to the display density.
	 */
	private int touchSlop;


	@Deprecated
	public interface OnRefreshStartListener {
		@Deprecated
		void onRefreshStart();
	}


	
	/**
	 * Measured height of the last loading layout built; used as the negative padding that hides it
	 * and as one threshold in updateHeaderScroll.
	 */
	private int headerHeight;
	private OnPullRefreshListener onPullRefreshListener;
    protected OnPullLastItemVisibleListener onPullLastItemVisibleListener;
	/**
	 * The animation in flight, if any; smoothScrollTo and resetHeader stop it first, so a new
	 * animation does not run alongside it.
	 */
	private SmoothScrollRunnable smoothScrollRunnable;
	private Handler handler;


    T refreshableView;
	/**
	 * Listener type from the framework's own PullToRefreshBase, not the deprecated interface
	 * declared in this class.
	 */
	private com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase.OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Sets mode before init, which reads it to decide which loading layouts to build and how to
     * pad.
     */
    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    /**
     * Reads PullToRefresh attributes by position: index 4 is the mode, 3 the loading layout type,
     * 2 the text colour.
     */
    private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.getTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs,  R.styleable.PullToRefresh);
		if(a.hasValue(4)) {
			mode = a.getInteger(4, MODE_PULL_FROM_START);
		}
		if(a.hasValue(3)){
			this.loadingLayoutType = a.getInteger(3, 0);
		}


		// 创建 HeaderLoadingLayout and FooterLoadingLayout

		View headerLoadingView = createHeaderLoadingView(context);
        // Called from the constructor, so the subclass's own field initializers have not run yet
        // when createRefreshableView executes.
        refreshableView =  createRefreshableView(context, attrs);

        addRefreshableView(context, refreshableView);

		String pullLabel = context.getString(com.velmefen.seeyou.R.string.pull_to_refresh_pull_label);
		String refreshingLabel = context.getString(com.velmefen.seeyou.R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context.getString(com.velmefen.seeyou.R.string.pull_to_refresh_release_label);

        // 初始化headerLayout
        if (mode == MODE_PULL_FROM_START || mode == MODE_BOTH) {
			// Create Loading Views ready for use later
            if (headerLoadingView != null && headerLoadingView instanceof LoadingLayout) {
                headerLayout = (LoadingLayout) headerLoadingView;
            } else {
                if(loadingLayoutType == 0){
                    headerLayout = new RefreshLoadingLayout(context, MODE_PULL_FROM_START, releaseLabel, pullLabel, refreshingLabel);
                }else{
                    if(loadingLayoutType == 2){
                        headerLayout = new EmptyImageLoadingLayout(context);
                    } else {
                        headerLayout = new ShowImageLoadingLayout(context);
                    }

                }
            }
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = 0;
            // Index 0 puts the header above the refreshable view that was added earlier.
            addView(headerLayout, 0, layoutParams);
            // Measured by hand because no layout pass has run yet and the height is needed now for
            // the padding.
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();

        }

		// 初始化footerLayout
		if (mode == MODE_PULL_FROM_END || mode == MODE_BOTH) {
			footerLayout = new RefreshLoadingLayout(context, MODE_PULL_FROM_END, releaseLabel, pullLabel, refreshingLabel);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(footerLayout, layoutParams);

            measureView(footerLayout);
            // Overwrites headerHeight, so in MODE_BOTH the footer's height sets both the top and
            // the bottom negative padding.
            headerHeight = footerLayout.getMeasuredHeight();
        }

		// 若设置了文字颜色，则应用到header和footer
		if (a.hasValue(2)) {
			int color = a.getColor(2, 0xFF000000);
			if (null != headerLayout) {
				headerLayout.setTextColor(color);
			}
			if (null != footerLayout) {
				footerLayout.setTextColor(color);
			}
		}
		a.recycle();


		// Negative padding equal to headerHeight pushes the loading layouts outside the visible
		// area until scrolling reveals them; with a 60px header in the default mode the top
		// padding is -60.
		switch (mode) {
			case MODE_PULL_FROM_END:
				setPadding(0, 0, 0, -headerHeight);
				break;
			case MODE_BOTH:
				setPadding(0, -headerHeight, 0, -headerHeight);
				break;
			default:
				setPadding(0, -headerHeight, 0, 0);
				break;
		}
		if (mode != MODE_BOTH) {
			currentMode = mode;
		}

    }

    /**
     * Asks the subclass whether its content is at the needed edge; in MODE_BOTH either edge
     * qualifies, and any other mode value never allows a pull.
     */
    private boolean isReadyForPull() {
        switch (mode) {
		case MODE_PULL_FROM_START:
			return isReadyForPullStart();
		case MODE_PULL_FROM_END:
			return isReadyForPullEnd();
		case MODE_BOTH:
			return isReadyForPullEnd() || isReadyForPullStart();
		default:
			return false;
		}
    }
    /**
     * Measures the view with its fixed layout height if that is positive and otherwise with
     * unconstrained height, so getMeasuredHeight gives its natural height before any layout.
     */
    private void measureView(View mHeaderLoadingView) {
        ViewGroup.LayoutParams p = mHeaderLoadingView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        mHeaderLoadingView.measure(childWidthSpec, childHeightSpec);
    }


    protected void addRefreshableView(Context context, T refreshableView) {
        // Height 0 with weight 1 lets the refreshable view fill all the space the header and
        // footer leave.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public final boolean isPullFromStartEnabled() {
		// Also true while currentMode is still 0, as in MODE_BOTH before any drag.
		return currentMode != MODE_PULL_FROM_END;
    }

    public boolean isBeingDragged() {
        return isBeingDragged;
    }

    public final T getAdapterView() {
        return refreshableView;
    }


	public final int getCurrentMode() {
		return currentMode;
	}

	protected final LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	public float getFriction() {
		return friction;
	}

	protected final int getHeaderHeight() {
		return headerHeight;
	}

	public final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final int getMode() {
		return mode;
	}

    public final T getRefreshableView() {
        return refreshableView;
    }

	public boolean isPullFromEnd() {
		return getCurrentMode() == MODE_PULL_FROM_END;
	}

    public final boolean isDisableScrollingWhileRefreshing() {
        return disableScrollingWhileRefreshing;
    }

    public final boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

	public final boolean isRefreshingState() {
		// Counts both RELEASE_TO_REFRESH and REFRESHING, so setRefreshing does nothing while
		// either one is set.
		return state == STATE_RELEASE_TO_REFRESH || state == STATE_REFRESHING;
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

	/**
	 * Decides whether to take the gesture from the refreshable view: a down records the start
	 * point, and a move claims the drag once vertical travel passes touchSlop and exceeds
	 * horizontal travel in a direction the content is ready for. Exceptions are printed and the
	 * event is not intercepted.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			if (!pullToRefreshEnabled) {
				return false;
			}

			if (!touchEnabled) {
				return false;
			}

			final int action = event.getAction() & MotionEvent.ACTION_MASK;

			// An up or cancel with several fingers down is intercepted outright.
			if (event.getPointerCount() > 1
					&& (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
				return true;
			}

			// A single-finger up or cancel ends any drag and leaves the event to the child.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				isBeingDragged = false;
				return false;
			}

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (isReadyForPull()) {

						initialTouchY = event.getY();
						initialTouchX = event.getX();
						isBeingDragged = false;
						headerLayout.onPullStart();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isReadyForPull()) {
						final float y = event.getY();

						final float diff = y - initialTouchY;

						// Check if we've been scrolled enough to begin scrolling
						final float absDiff = Math.abs(diff);
						final float xDiff = Math.abs(event.getX() - initialTouchX);

						// With touchSlop 8, a move of 12px down and 5px sideways starts a drag,
						// but 12px down and 15px sideways does not.
						if (absDiff > touchSlop && absDiff > xDiff) {
							// Downward moves pull from the start and upward moves from the end;
							// both branches cannot match, because absDiff already exceeds
							// touchSlop.
							if ((mode == MODE_PULL_FROM_START || mode == MODE_BOTH) && diff >= 0.0001f
									&& isReadyForPullStart()) {
								// Re-basing on the current point keeps the slop distance from
								// being applied as a sudden jump.
								initialTouchY = y;
								isBeingDragged = true;
								if (mode == MODE_BOTH) {
									currentMode = MODE_PULL_FROM_START;
								}
							} else if ((mode == MODE_PULL_FROM_END || mode == MODE_BOTH)
									&& diff <= 0.0001f && isReadyForPullEnd()) {
								initialTouchY = y;
								isBeingDragged = true;
								if (mode == MODE_BOTH) {
									currentMode = MODE_PULL_FROM_END;
								}
							}
						}
					}
					break;
			}

			// With no drag under way, lastUpdateTime is cleared, so resetHeaderAfterDelay resets
			// any non-idle header at once, including one that is still refreshing.
			if (!isBeingDragged) {
				lastUpdateTime = 0;
				resetHeaderAfterDelay();
			}

			return isBeingDragged;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Handles the gesture after interception: each move scrolls the layout by the step since the
	 * last event, and release either starts a refresh or scrolls back to 0.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		try {

			if (!touchEnabled) {
				return false;
			}

			if (!pullToRefreshEnabled) {
				return false;
			}

			// A down that touches a screen edge is ignored.
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
				return false;
			}

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					if (isBeingDragged) {
						final float y = event.getY();
						switch (currentMode) {
							case MODE_PULL_FROM_START:
								pullDelta = y - initialTouchY;
								break;
							case MODE_PULL_FROM_END:
								pullDelta = y - initialTouchY;
								break;
						}
						// updateHeaderScroll adds this step to the current scrollY, and
						// initialTouchY then advances so that the next pullDelta is again only a
						// step.
						updateHeaderScroll();

						this.initialTouchY = y;

						return true;
					}
					break;

				case MotionEvent.ACTION_DOWN:
					// Returning true on a down keeps the later events of this gesture coming here.
					if (isReadyForPull()) {

						initialTouchY = event.getY();
						return true;
					}
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (isBeingDragged) {
						isBeingDragged = false;

						// Release in PULL_TO_REFRESH starts a refresh unless showHost is set: the
						// layout animates to the header's minimum scroll height and both listeners
						// are called.
						if (state == STATE_PULL_TO_REFRESH && !showHost) {

							startRefreshAnimation(true, headerLayout.getScrollMiniHeight());
							if(onRefreshListener != null){
								onRefreshListener.onRefresh();
							}
							if (onPullRefreshListener != null) {
								onPullRefreshListener.onPullRefresh(this);
							}
						} else {
							// A shorter pull, or any pull while showHost is set, just scrolls back
							// and hides the loading layout.
							smoothScrollTo(0);
						}
						return true;
					}
					break;

				// When a finger goes down or up, initialTouchY is re-based on the primary
				// pointer's Y, so the pointer change does not appear as a jump.
				case MotionEvent.ACTION_POINTER_DOWN: {
					initialTouchY = event.getY();
					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					initialTouchY = event.getY();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps a refresh that has just started on screen for a minimum time before resetting. For a
	 * RefreshLoadingLayout whose refresh began 300ms ago, the reset runs 700ms later; other
	 * headers wait a flat 500ms if under 500ms have passed. Each delayed task checks state again,
	 * so a header already reset is left alone.
	 */
	public final void resetHeaderAfterDelay() {

		long delayTime = System.currentTimeMillis() - lastUpdateTime;
		if (headerLayout instanceof RefreshLoadingLayout && delayTime < 1000) {
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (state != STATE_RESET) {
						resetHeader();
					}
				}
			}, 1000 - delayTime);
		} else if (delayTime < 500) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (state != STATE_RESET) {
						resetHeader();
					}
				}
			}, 500);
		} else {
			if (state != STATE_RESET) {
				resetHeader();
			}
		}
	}

	public final void resetHeaderIfActive() {
		if (state != STATE_RESET) {
			resetHeader();
		}
	}

	/**
	 * Converts pullDelta into a new scrollY, clamped to the header's maximum scroll, and switches
	 * between RESET and PULL_TO_REFRESH as the distance crosses thresholds. A start pull uses
	 * negative values: at scrollY -20 with pullDelta 30 and friction 2, the new value is -20 - 15
	 * = -35.
	 */
	protected void updateHeaderScroll() {
		int itemDimension = this.getScrollY();
		int newScrollValue = itemDimension;

		switch(currentMode){
			case MODE_PULL_FROM_END:
				newScrollValue = Float.valueOf(pullDelta / friction).intValue();
				newScrollValue = itemDimension + newScrollValue;
				// End pulls scroll positively but are capped at the header's maximum scroll
				// height, not the footer's.
				if(newScrollValue > headerLayout.getScrollMaxHeight()){
					newScrollValue = headerLayout.getScrollMaxHeight();
				}else if(newScrollValue < 0){
					newScrollValue = 0;
				}
				break;
			case MODE_PULL_FROM_START:
				newScrollValue = Float.valueOf(pullDelta / friction).intValue();
				newScrollValue = itemDimension - newScrollValue;
				if(newScrollValue < -headerLayout.getScrollMaxHeight()){
					newScrollValue = -headerLayout.getScrollMaxHeight();
				}else if(newScrollValue > 0){
					newScrollValue = 0;
				}
				break;
		}

		setHeaderScroll(newScrollValue);

		// At scroll 0 the state is left as it is.
		if (newScrollValue != 0) {
			// Enters PULL_TO_REFRESH once the distance exceeds either headerHeight or the header's
			// switch height, and switches the visible loading layout to its release prompt.
			if (state == STATE_RESET
					&& (headerHeight < Math.abs(newScrollValue) || Math.abs(newScrollValue) > headerLayout
					.getScrollSwitchHeight())) {

				state = STATE_PULL_TO_REFRESH;
				switch (currentMode) {
					case MODE_PULL_FROM_END:
						if (null != footerLayout) {
							footerLayout.releaseToRefresh();
						}
						break;
					case MODE_PULL_FROM_START:
						headerLayout.releaseToRefresh();
						break;
				}
			}else if (state == STATE_PULL_TO_REFRESH
					&& headerLayout.getScrollSwitchHeight() >= Math.abs(newScrollValue)) {

				state = STATE_RESET;
				switch (currentMode) {
					case MODE_PULL_FROM_END:
						if (null != footerLayout) {
							footerLayout.pullToRefresh();
						}
						break;
					case MODE_PULL_FROM_START:
						headerLayout.pullToRefresh();
						break;
				}
			}
		}
	}

    public void setBeingDragged(boolean isBeingDragged) {
        this.isBeingDragged = isBeingDragged;
    }

	public void setCurrentMode(int onActionCurrentMode) {
		currentMode = onActionCurrentMode;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
        this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setHeaderIconVisible(boolean vis){
        headerLayout.setIconVisible(vis);
    }

	/**
	 * The header receives every scroll value, including end-pull values, before the layout itself
	 * scrolls.
	 */
	protected final void setHeaderScroll(int scrollValue) {
		headerLayout.onPull(scrollValue);
		scrollTo(0, scrollValue);
	}

    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);

    }

	/**
	 * Changes only the fields; the loading layouts and padding built in init are not rebuilt.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		this.currentMode = mode;
	}

    public final void setOnPullLastItemVisibleListener(OnPullLastItemVisibleListener onPullLastItemVisibleListener) {
        this.onPullLastItemVisibleListener = onPullLastItemVisibleListener;
    }

    public final void setOnPullRefreshListener(OnPullRefreshListener onPullRefreshListener) {
        this.onPullRefreshListener = onPullRefreshListener;
    }

	/**
	 * Installs an empty OnPullRefreshListener when none is set; a later setOnPullRefreshListener
	 * replaces it.
	 */
	public final void setOnRefreshListener(
			com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase.OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
		if (this.onPullRefreshListener == null) {
			this.onPullRefreshListener = new OnPullRefreshListener() {

				@Override
				public void onPullRefresh(View view) {

				}
			};
		}
	}

	public void setPullLabel(String pullLabel) {
		if (null != headerLayout) {
			headerLayout.setPullLabel(pullLabel);
		}
		if (null != footerLayout) {
			footerLayout.setPullLabel(pullLabel);
		}
	}

    public final void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }



	/**
	 * Starts the refresh animation and then replaces the state it set with REFRESHING; no listener
	 * is called here.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshingState()) {
			startRefreshAnimation(doScroll, headerLayout.getScrollMiniHeight());
			state = STATE_REFRESHING;
		}
	}

	public void setRefreshingLabel(String refreshingLabel) {
		if (null != headerLayout) {
			headerLayout.setRefreshingLabel(refreshingLabel);
		}
		if (null != footerLayout) {
			footerLayout.setRefreshingLabel(refreshingLabel);
		}
	}

	public void setRefreshingTimeVisibility(int visibility) {
        if (null != headerLayout) {
			headerLayout.setTimeTextVisibility(visibility);
		}
	}
    public void setReleaseLabel(String releaseLabel) {
		if (null != headerLayout) {
			headerLayout.setReleaseLabel(releaseLabel);
		}
		if (null != footerLayout) {
			footerLayout.setReleaseLabel(releaseLabel);
		}
	}

    public void setShowHost(boolean showHost) {
        this.showHost = showHost;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract boolean isReadyForRefreshScroll();

	protected abstract View createHeaderLoadingView(Context context);

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void startLoadingLayout() {
		headerLayout.startLoading();
	}

	/**
	 * Re-measures the header after its content changes and reapplies the padding; unlike init, the
	 * default case hides 5px more and the footer is not re-measured.
	 */
	public void updateHeaderPadding() {
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		switch (mode) {
			case MODE_PULL_FROM_END:
				setPadding(0, 0, 0, -headerHeight);
				break;
			case MODE_BOTH:
				setPadding(0, -headerHeight, 0, -headerHeight);
				break;
			default:
				setPadding(0, -headerHeight - 5, 0, 0);
				break;
		}
	}

	/**
	 * Returns both loading layouts to idle, stops any animation and, 100ms later, scrolls back to
	 * 0.
	 */
	protected void resetHeader() {
		state = STATE_RESET;
		isBeingDragged = false;

		if (null != headerLayout) {
			headerLayout.reset();
		}

		if (null != footerLayout) {
			footerLayout.reset();
		}

		if(null != smoothScrollRunnable){
			smoothScrollRunnable.stop();
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0);
			}
		}, 100);
	}

    /**
	 * 手动更新列表内容
	 */
	public final void refreshManually() {

		// Forcing the start direction makes the refresh scroll show the header rather than the
		// footer.
		setCurrentMode(MODE_PULL_FROM_START);
		setRefreshing(true);
	}

	/**
	 * Sets RELEASE_TO_REFRESH, switches both loading layouts to refreshing and records
	 * lastUpdateTime for resetHeaderAfterDelay; with doScroll, a scrollValue of 50 targets -50 for
	 * a start pull and 50 otherwise.
	 */
	public void startRefreshAnimation(boolean doScroll, int scrollValue) {
		state = STATE_RELEASE_TO_REFRESH;
        if (null != headerLayout) {
            headerLayout.refreshing();
            headerLayout.updateLayout();
        }
        if (null != footerLayout) {
            footerLayout.refreshing();
            footerLayout.updateLayout();
        }

		lastUpdateTime = System.currentTimeMillis();

		if (doScroll) {
			smoothScrollTo(currentMode == MODE_PULL_FROM_START ? -scrollValue : scrollValue);
		}

	}

    /**
     * Cancels any running animation first; when the layout is already at ypos, no animation
     * starts, so the header's end-of-animation updateLayout is skipped as well.
     */
    protected final void smoothScrollTo(int ypos) {
        if (null != smoothScrollRunnable) {
            smoothScrollRunnable.stop();
        }
        if (getScrollY() != ypos) {
            smoothScrollRunnable = new SmoothScrollRunnable(scrollHandler, getScrollY(), ypos);
            scrollHandler.post(smoothScrollRunnable);
        }
    }

    // ===========================================================
    // Inner, Anonymous Classes, and Enumerations
    // ===========================================================

    final class SmoothScrollRunnable implements Runnable {

        /**
         * Each run is one frame, so a 120ms animation with frames about 16ms apart takes roughly
         * eight frames.
         */
        static final int ANIMATION_DURATION = 120;
        static final int FRAME_DELAY = 16;
        private final Handler handler;
        private final Interpolator interpolator;
        private boolean running = true;
        /**
         * -1 marks the first frame, which only records the time and moves nothing.
         */
        private long startTime = -1;
        private int currentY = -1;
        private final int fromY;
        private final int toY;
        public SmoothScrollRunnable(Handler handler, int fromY, int toY) {
            this.handler = handler;
            this.fromY = fromY;
            this.toY = toY;
            interpolator = new AccelerateDecelerateInterpolator();
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
		public void run() {

			/** 如果startTime等于-1，此为第一帧动画,将startTime设为当前时间 */
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				/** 计算动画已完成的百分比当做插值器时间 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION;
				// Progress is kept in thousandths and clamped to 0..1000; after 60ms it is 500,
				// halfway along the interpolator.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				/** 得到插值后每帧的Y坐标 */
				final int deltaY = Math.round((fromY - toY)
						* interpolator.getInterpolation(normalizedTime / 1000f));

				// From -100 to 0 with interpolation 0.5, deltaY = round(-100 * 0.5) = -50, so
				// currentY is -50.
				currentY = fromY - deltaY;
				setHeaderScroll(currentY);
			}

			// The clamp lets the interpolator reach exactly 1, so the last frame lands on toY; on
			// reaching it, or on a run after stop, the header's updateLayout is called instead of
			// posting another frame.
			if (running && toY != currentY) {
				/** 如果还未到达toY，继续部署下一帧，否则更新headerLayout */
				handler.postDelayed(this, FRAME_DELAY);
			} else {
				headerLayout.updateLayout();
			}
		}
	}
}
