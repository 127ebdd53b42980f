/*
 * Builds a horizontally scrolling row whose content view is as wide as the screen, with an action
 * view after it that is revealed by scrolling left. init inflates both views from layout ids given
 * as XML attributes and adds them to an inner LinearLayout, the scroll view's only child. On each
 * touch release, dispatchTouchEvent snaps the row open or closed by scroll distance, and open and
 * close record the state in swiped and report it to an optional SwipeStateListener. Clicks on the
 * action view's direct children go through ChildClickListener to an ActionViewsListener.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;

import org.aspectj.lang.JoinPoint;

/**
 * 可超出一屏的ScrollView
 */
public class OverWidthSwipeView extends HorizontalScrollView {

	private View contentView;// 内容view
	private View actionView;// 操作view
    private DisplayMetrics displayMetrics;
	/**
	 * Set only inside the posted runnables of open and close, so it changes after the scroll has
	 * been requested, not at touch release.
	 */
	private boolean swiped = false;// 是否已滑动
	private LinearLayout container;// 容器

    /**
     * Zero until read from attributes; init passes them to the inflater unchecked.
     */
    private int contentViewId=0;
    private int actionViewId=0;

	public OverWidthSwipeView(Context context) {
		super(context);
		init(context,null);
	}

	public OverWidthSwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public OverWidthSwipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}


	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            //多点触控不滑动
            if (ev.getPointerCount() > 1) {
                // Events with two or more pointers are consumed here and never reach the base
                // class, so a multi-touch gesture cannot scroll the row.
                return true;
            }
            ev.getAction();
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // The snap threshold is a third of the action view's width. For example, with an
                // action view 240 px wide, releasing at scrollX 100 opens (100 > 80), while
                // releasing at 60 closes.
                if (getScrollX() > actionView.getWidth() / 3)
                    open();
                else
                    close();
            }
            // Runs after the snap decision so the base class still handles the release; open and
            // close post their scroll, so it starts only after this call returns.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while handling the event is printed and the event is reported
            // as not consumed.
            return false;
        }
    }

	/**
	 * 合拢
	 */
	public void close() {
		// The listener is notified on every call, even when the row was already closed.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, 0);
				swiped = false;
                if(stateListener!=null){
                    stateListener.onSwipeStateChanged(false);
                }
			}
		});

	}

	/**
	 * 展开
	 */
	public void open() {
		post(new Runnable() {
			@Override
			public void run() {
				// Scrolling by exactly the action view's width brings its right edge to the right
				// edge of the screen-wide content.
				smoothScrollTo(actionView.getWidth(), 0);
				swiped = true;
                if(stateListener!=null){
                    stateListener.onSwipeStateChanged(true);
                }
			}
		});

	}

	public View getActionView() {
		return actionView;
	}

	public View getContentView() {
		return contentView;
	}
	
	protected void init(Context context, AttributeSet attrs) {
		setHorizontalScrollBarEnabled(false);
		setScrollbarFadingEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		// Without attributes nothing is inflated, so contentView, actionView and container stay
		// null and the listener setters must not be used.
		if (attrs == null)
			return;

		// 获取参数
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverWidthSwipeView);
		contentViewId = a.getResourceId(
                R.styleable.OverWidthSwipeView_contentView, 0);
		actionViewId = a.getResourceId(R.styleable.OverWidthSwipeView_actionView, 0);
		a.recycle();

		// Inflation uses the application context's inflater from ViewFactory, with no parent, so
		// layout params are set by hand below.
		LayoutInflater mInflater = ViewFactory.from(context.getApplicationContext()).getLayoutInflater();
		contentView = mInflater.inflate(contentViewId, null);
        actionView = mInflater.inflate(actionViewId, null);
        displayMetrics = context.getResources().getDisplayMetrics();
        container = new LinearLayout(context);
        ViewGroup.LayoutParams containerLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLp);

        addView(container);


		// Giving the content the full screen width is what pushes the action view past the visible
		// area.
		ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(contentLp);

		container.addView(contentView);

		ViewGroup.LayoutParams actionlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		actionView.setLayoutParams(actionlp);
		container.addView(actionView);
	}
	public boolean isSwiped() {
		return swiped;
	}

	public void setActionViewListener(View.OnClickListener listener) {
		actionView.setOnClickListener(listener);
	}

    // 子view点击监听
    private ActionViewsListener actionListener;

    /**
     * Only the direct children present at this moment get a click listener; each one forwards to
     * whichever listener is stored last.
     */
    public void setActionViewsListener(ActionViewsListener listener){
        actionListener = listener;
        if (actionView instanceof ViewGroup && ((ViewGroup) actionView).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) actionView).getChildCount(); i++) {
                ((ViewGroup) actionView).getChildAt(i).setOnClickListener(new ChildClickListener(this));
            }
        }
    }
    /** Click on a child of the action view; the work runs in handleClick, which SwipeViewClosure also calls. */
    static class ChildClickListener implements OnClickListener {
        final OverWidthSwipeView swipeView;

        ChildClickListener(OverWidthSwipeView swipeView) {
            this.swipeView = swipeView;
        }

        @Override
        public void onClick(View v) {
            handleClick(this, v, null);
        }

        static void handleClick(ChildClickListener listener, View v, JoinPoint joinPoint) {
            if (listener.swipeView.actionListener != null) {
                // The container is passed rather than the clicked view, so the receiver gets the
                // whole row along with the child's id.
                listener.swipeView.actionListener.onChildClick(v.getId(), listener.swipeView.container);
            }
        }
    }

    public interface ActionViewsListener{
        void onChildClick(int id, ViewGroup parent);
    }

    public void setContentViewListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void setContentViewLongPressListener(View.OnLongClickListener listener) {
        contentView.setOnLongClickListener(listener);
    }

    /**
	 * 设置需要隐藏的view
	 */
	public void setHiddenAction(int hiddenId) {
        // Every direct child whose id matches is set to GONE, which narrows the action view and so
        // the open scroll position.
        if (actionView instanceof ViewGroup && ((ViewGroup) actionView).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) actionView).getChildCount(); i++) {
                if(((ViewGroup) actionView).getChildAt(i).getId()==hiddenId){
                    ((ViewGroup) actionView).getChildAt(i).setVisibility(GONE);
                }
            }
        }
	}
    private SwipeStateListener stateListener;
    public void setOnStateChangedListener(SwipeStateListener stateChangedListener){
        stateListener = stateChangedListener;
    }
    /**
     * Called from open and close on the UI thread, after the scroll has been started.
     */
    public interface SwipeStateListener{
        /**
         * swipe状态变化
         *
         * @param isOpen
         */
        public void onSwipeStateChanged(boolean isOpen);
    }

}
