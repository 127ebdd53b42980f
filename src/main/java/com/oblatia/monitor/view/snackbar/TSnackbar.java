package com.oblatia.monitor.view.snackbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 在合适的容器中显示自定义 View 的 Snackbar，显示顺序与超时由 {@link SnackbarManager} 管理。
 */
public final class TSnackbar {

    /**
     * The default manager ID.
     */
    public static final int DEFAULT_MANAGER_ID = 1;

    /**
     * Show the Snackbar without a timeout, until it is dismissed or replaced by another one.
     */
    public static final int LENGTH_INDEFINITE = -2;

    /**
     * Show the Snackbar for a short period of time.
     */
    public static final int LENGTH_SHORT = -1;

    /**
     * Show the Snackbar for a long period of time.
     */
    public static final int LENGTH_LONG = 0;

    private static final int ANIMATION_ENTER_DURATION = 250;
    private static final int ANIMATION_EXIT_DURATION = 180;

    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;

    // Handler to main thread
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // message.obj is always the TSnackbar posted by managerCallback, and for MSG_DISMISS,
            // arg1 carries the dismiss event.
            switch (message.what) {
                case MSG_SHOW:
                    ((TSnackbar) message.obj).showView();
                    return true;
                case MSG_DISMISS:
                    ((TSnackbar) message.obj).onDismissed(message.arg1);
                    return true;
                default:
                    return false;
            }
        }
    });


    /**
     * The manager ID to use for scheduling the Snackbar
     */
    private int managerId;

    /**
     * Both methods post to MAIN_HANDLER instead of acting inline. This means view work happens on
     * the main thread and never inside the manager's lock. SnackbarManager holds this callback
     * only weakly, so this final field is what keeps it reachable while the TSnackbar lives.
     */
    private final SnackbarManager.ManagerCallback managerCallback = new SnackbarManager.ManagerCallback() {
        @Override
        public void show() {
            MAIN_HANDLER.sendMessage(MAIN_HANDLER.obtainMessage(MSG_SHOW, TSnackbar.this));
        }

        @Override
        public void dismiss(int event) {
            MAIN_HANDLER.sendMessage(MAIN_HANDLER.obtainMessage(MSG_DISMISS, event, 0, TSnackbar.this));
        }
    };

    private Callback callback;

    private final ViewGroup parent;
    private final Context context;
    private final SnackbarLayout layout;
    private View customView;
    private SnackbarContent content;
    private int duration;

    /**
     * parent comes from findSuitableParent and is null when no FrameLayout encloses the given
     * view. In that case getContext() throws NullPointerException.
     */
    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        this.context = parent.getContext();
        layout = new SnackbarLayout(context);
        managerId = DEFAULT_MANAGER_ID;
    }

    /**
     * Goes through the manager so that a queued snackbar is dropped as well. It does nothing if
     * this callback is neither current nor next.
     */
    private void scheduleDismiss(int dismissEvent) {
        SnackbarManager.getManager(managerId).dismiss(managerCallback, dismissEvent);
    }

    /**
     * 需要显示View到一个Parent容器中，需要找一个合适的容器。
     *
     * @param view The view to find a parent for.
     */
    private static ViewGroup findSuitableParent(View view) {
        // Walks from the view up to the root. The android.R.id.content FrameLayout wins at once.
        // Otherwise the last FrameLayout seen, which is the outermost one, is kept. Returns null
        // if there is none.
        ViewGroup fallback = null;
        do {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the decor view, but we'll keep hold of it as a fallback
                    fallback = (ViewGroup) view;
                }
            }

            // The view passed in may itself be null, so the loop must not call getParent on it.
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find the content view so we'll fallback
        return fallback;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap drawableToBitmap(final VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * 创建一个 Snackbar，需要一个自定义的显示View。
     * 创建的Snackbar没有直接显示，要显示，请参考 {@link #showInManager(int)} 方法
     *
     * @param view     用于寻找容器的View。
     * @param customView 要显示的自定义View。
     * @param duration How long to display the message.  Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}, or a custom duration in milliseconds.
     */
    public static TSnackbar makeWithCustomView(View view, View customView, int duration) {
        // setContent needs layout, so the TSnackbar must be built before the content is attached.
        return new TSnackbar(findSuitableParent(view)).setCustomView(customView).setDuration(duration);
    }

    /**
     * 创建一个 Snackbar，需要一个自定义{@link SnackbarContent} 显示View。
     * 创建的Snackbar没有直接显示，要显示，请参考 {@link #showInManager(int)} 方法
     *
     * @param view     用于寻找容器的View。
     * @param contentHelper 帮助创建View的 Helper
     * @param duration How long to display the message.  Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}, or a custom duration in milliseconds.
     */
    public static TSnackbar makeWithContent(View view, SnackbarContent contentHelper, int duration) {
        return new TSnackbar(findSuitableParent(view)).setContent(contentHelper).setDuration(duration);
    }

    /**
     * Dismiss the Snackbar
     */
    private void dismissView(final int dismissEvent) {
        // The manager is told first so that a queued snackbar can take over. removeAllViews frees
        // customView so that it can later be added to another parent. The callback runs last,
        // after the view is gone.
        SnackbarManager.getManager(managerId).onDismissed(managerCallback);
        final ViewParent layoutParent = layout.getParent();
        if (layoutParent instanceof ViewGroup) {
            ((ViewGroup) layoutParent).removeView(layout);
            layout.removeAllViews();
        }
        if (callback != null) {
            callback.onDismissed(this, dismissEvent);
        }
    }

    /**
     * 移除显示中或排队中的SnackBar
     */
    public TSnackbar dismiss() {
        // Asynchronous: the view is removed later on the main thread, once the manager's
        // MSG_DISMISS arrives.
        scheduleDismiss(Callback.EVENT_MANUAL);
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public SnackbarContent getContent() {
        return content;
    }

    public int getManagerId() {
        return managerId;
    }

    /**
     * @return 返回最外层的 View。
     */
    public View getView() {
        return layout;
    }

    /**
     * Called from the {@link SnackbarManager} callback to dismiss the Snackbar
     */
    void onDismissed(int event) {
        dismissView(event);
    }

    /**
     * @return the current shown status of the Snackbar.
     */
    public boolean isShown() {
        // True only while this is the manager's current record. It says nothing about whether the
        // view is attached.
        return SnackbarManager.getManager(managerId).isCurrent(managerCallback);
    }

    /**
     * @return 是否是当前的或下一个显示的 Snackbar.
     */
    public boolean isShownOrQueued() {
        return SnackbarManager.getManager(managerId).isCurrentOrNext(managerCallback);
    }

    /**
     * 设置一个监听回调。
     *
     * @return $this
     */
    public TSnackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置 自定义的 显示的 View
     *
     * @return $this
     */
    public TSnackbar setCustomView(View view) {
        this.customView = view;
        return this;
    }


    /**
     * 设置 自定义的 显示的 View
     *
     * @return $this
     */
    public TSnackbar setContent(SnackbarContent helper) {
        this.content = helper;
        // helper must not be null. attachTo creates the view, and it replaces any customView set
        // earlier.
        SnackbarContent holder = helper.attachTo(layout);
        this.customView = holder.view;
        return this;
    }

    /**
     * 设置View的内容
     * @return $this
     */
    public TSnackbar setContentData(Object data) {
        // Works only after setContent or makeWithContent. Otherwise content is null and this
        // throws NullPointerException.
        this.content.setContent(data);
        return this;
    }

    /**
     * 设置 显示的长度。然后用于在 {@link SnackbarManager}的计数。
     * <p>当显示Snackbar时，可以设置此值，
     * 显示后，外部很难控制此值。{@link SnackbarManager} 后续计数更不好处理。</p>
     *
     * @param duration 可以是 {@link #LENGTH_SHORT},
     *                 {@link #LENGTH_LONG}, or {@link #LENGTH_INDEFINITE}
     *
     * @return $this
     */
    public TSnackbar setDuration(int duration) {
        // Values above 0 are milliseconds: 4000 waits 4000 ms. LENGTH_SHORT waits 1500 ms.
        // LENGTH_INDEFINITE never times out. 0 and any other negative wait 2750 ms. A change takes
        // effect only on the next show call.
        this.duration = duration;
        return this;
    }

    /**
     * 在默认的管理器中显示Snackbar
     * @return $this
     */
    public TSnackbar showNow() {
        // managerId is reset so that dismiss, isShown and showView later address the same manager
        // this was queued in.
        managerId = DEFAULT_MANAGER_ID;
        SnackbarManager.getManager(DEFAULT_MANAGER_ID).show(duration, managerCallback);
        return this;
    }

    /**
     * Show the Snackbar in the given manager with the duration specified in {@link #setDuration(int)}
     */
    public TSnackbar showInManager(int managerId) {
        // Later calls to dismiss, isShown and restart use this id, so it is stored before queuing.
        this.managerId = managerId;
        SnackbarManager.getManager(managerId).show(duration, managerCallback);
        return this;
    }

    /**
     * 在 {@link SnackbarManager} 管理器回调中真正的显示内容。
     *
     * <p>你不应该直接调用此方法</p>
     */
    void showView() {
        // Attaches only once, so a repeated show does not add layout twice. customView is first
        // removed from any earlier parent, because addView throws IllegalStateException for a
        // child that already has one.
        if (layout.getParent() == null) {
            if (customView != null) {
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                layout.addView(customView);
            }
            parent.addView(layout);
        }


        // Replaces any earlier listener. If the window drops the layout while the manager still
        // tracks it, a dismiss is posted. Without this, the manager would keep a current record
        // that nothing ever clears.
        layout.setOnAttachStateChangeListener(new SnackbarLayout.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                // dismissView clears the manager's current record before removeView. Because of
                // that, the detach it triggers itself fails this check and does not dismiss twice.
                if (TSnackbar.this.isShownOrQueued()) {
                    // If the view is being detached from the window, we need to make
                    // sure we clean up
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissView(Callback.EVENT_MANUAL);
                        }
                    });
                }
            }
        });


        // Now call through to any registered callback for this snack-bar
        if (callback != null) {
            // onShown runs before restart, so the timeout starts counting only after the view has
            // been added.
            callback.onShown(this);
        }
        // Now schedule our auto-dismiss behavior for once Snackbar is shown
        SnackbarManager.getManager(managerId).restart(managerCallback);
    }

    /**
     * 是 Snackbar 最外层的Layout，用于承载显示的View。
     */
    public static class SnackbarLayout extends FrameLayout {

        private OnAttachStateChangeListener listener;

        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setClickable(true);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Only one listener is kept, the one set by the latest showView.
            if (listener != null) listener.onViewAttachedToWindow(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (listener != null) listener.onViewDetachedFromWindow(this);
        }

        void setOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Don't pass any touch interaction down the view hierarchy
            return false;
        }

        interface OnAttachStateChangeListener {
            void onViewAttachedToWindow(View v);
            void onViewDetachedFromWindow(View v);
        }

    }

    /**
     * 可以监听 在不同情况下被 dismiss 的事件。
     */
    public static abstract class Callback {
        public static final int EVENT_SWIPE = 0;

        /**
         * This Snackbar was dismissed via a normal timeout.
         */
        public static final int EVENT_TIMEOUT = 2;

        /**
         * This Snackbar was dismissed by a call to {@link TSnackbar#dismiss()} or by detaching from the window.
         */
        public static final int EVENT_MANUAL = 3;

        /**
         * This Snackbar was dismissed because another Snackbar is shown in the same manager.
         */
        public static final int EVENT_CONSECUTIVE = 4;

        public static final int EVENT_ACTION = 1;

        /**
         * Source-only marker with no value list, so it constrains nothing at compile time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface DismissEvent {
        }

        public void onShown(TSnackbar snackbar) {
            // do nothing
        }

        public void onDismissed(TSnackbar snackbar, @DismissEvent int event) {
            // do nothing
        }
    }

}
