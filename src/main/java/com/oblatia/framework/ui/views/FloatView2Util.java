/*
 * Singleton that shows a notification-style panel over the decor view of an activity and removes
 * it by timer, by an upward swipe or by a tap. A call to show goes through createView and attach
 * to slideIn, and when the slide-in ends the panel becomes idle and showNext takes the next queued
 * request. Requests that arrive while a slide-in is running are queued in order. Requests that
 * arrive after it has finished build a new panel on top and park the old one in oldViews until the
 * next dismiss. Suppression by registered page class names and the enabled flag drop requests
 * instead of queueing them.
 */
package com.oblatia.framework.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.model.FloatView2Model;
import com.oblatia.framework.ui.model.FloatView2ShowWaitModel;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import app.AppContextHolder;

/**
 * Shows a notification-style float view that slides in at the top of the current activity.
 */
public class FloatView2Util implements Application.ActivityLifecycleCallbacks {

    /**
     * The panel currently attached or being dismissed; createView replaces it and moves the
     * previous one into oldViews.
     */
    private View floatView;
    private FloatView2Model model;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    /**
     * First-in-first-out queue of requests that arrived during a slide-in; showNext takes one each
     * time a slide-in completes.
     */
    private List<FloatView2ShowWaitModel> waitingModels = new ArrayList<>();
    /**
     * Earlier panels still attached under a newer one, each with its timer cancelled;
     * removeOldViews detaches them when a dismiss starts.
     */
    private List<View> oldViews = new ArrayList<>();
    private ClickInterceptor interceptor;
    /**
     * Milliseconds used for both the slide-in and the slide-out animation.
     */
    private int animationDuration = 500;
    /**
     * False only from the start of slideIn until its animation ends; show queues requests while it
     * is false.
     */
    private boolean idle = true;
    /**
     * Exact class names of pages on which the panel is suppressed, filled by
     * loadClassNamesFromAssets, addClass and addClassName.
     */
    private static List<String> registeredClassNames = new ArrayList<>();
    /**
     * While set, show discards requests outright rather than queueing them.
     */
    private boolean suppressed;
    /**
     * Cleared while loadClassNamesFromAssets reads the file, so show drops requests during
     * loading.
     */
    private boolean enabled = true;

    /**
     * One runnable is shared by every panel: removeCallbacks matches by identity, so replacing
     * this object would leave earlier timers uncancellable.
     */
    private Runnable autoDismissTask;
    /**
     * Cached on the first createView and used as top padding so the content starts below the
     * status bar.
     */
    private int statusBarHeight;

    /**
     * Activity whose decor view hosts the panel; onActivityDestroyed compares against it.
     */
    private Activity activity;

    /**
     * Decides whether a click on the float view opens its target; the default returns false.
     */
    public abstract static class ClickInterceptor {
        /**
         * handleClick opens the model's target only when this returns true, so a subclass that
         * does not override blocks navigation, while passing no interceptor at all lets it
         * through.
         */
        public boolean intercept(FloatView2Model model) {
            return false;
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call.
     */
    private static final class InstanceHolder {
        static FloatView2Util instance = new FloatView2Util();
    }

    /**
     * Registers this instance with WatcherManager2 and builds the shared dismiss runnable before
     * any panel exists.
     */
    private FloatView2Util() {
        WatcherManager2.getInstance().addWatcher(this);
        initDismissRunnable();
    }

    public static FloatView2Util getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Tags the panel with its attach time and schedules the dismiss: with duration 5000 the
     * dismiss runs about 5 s after attach.
     */
    private void attach(ViewGroup vg, int duration) {
        floatView.setTag(System.currentTimeMillis());
        floatView.postDelayed(autoDismissTask, duration);
        vg.addView(floatView, createLayoutParams());
        slideIn();
    }

    /**
     * Posting waits for layout so getHeight is measured: a 200 px panel starts at y = -200, just
     * above the top edge, and animates translationY to 0.
     */
    private void slideIn() {
        if (contentLayout != null) {
            idle = false;
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    contentLayout.setY(-contentLayout.getHeight());
                    contentLayout.setVisibility(View.VISIBLE);
                    contentLayout.animate().setInterpolator(new DecelerateInterpolator())
                            .translationY(0).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing both flags before showNext lets the queued request pass the
                            // idle check in show, so queued panels appear one after another.
                            dismissing = false;
                            idle = true;
                            showNext();
                        }
                    });
                }
            });
        }
    }

    private void initDismissRunnable() {
        // Keeps the first runnable so its identity stays stable for removeCallbacks.
        if (autoDismissTask != null) return;
        autoDismissTask = new Runnable() {
            @Override
            public void run() {
                log("floatRunnable run" + this.hashCode());
                dismiss();
            }
        };
    }

    /**
     * Builds a fresh panel for the current model; a previous panel stays visible underneath, its
     * timer cancelled, until removeOldViews.
     */
    private void createView() {
        if (floatView != null) {
            floatView.removeCallbacks(autoDismissTask);
            oldViews.add(floatView);
        }
        // The status bar height is looked up once and reused for every panel.
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight(AppContextHolder.getContext());
        }
        floatView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater()
                .inflate(R.layout.layout_float_view2, null);
        floatView.setPadding(0, statusBarHeight, 0, 0);

        contentLayout = ((LinearLayout) floatView.findViewById(R.id.float_view_2_content_ll));
        titleView = ((TextView) floatView.findViewById(R.id.float_view_2_title_tv));
        timeView = ((TextView) floatView.findViewById(R.id.float_view_2_time_tv));
        contentView = ((TextView) floatView.findViewById(R.id.float_view_2_content_tv));
        GrayColorFilterManager.getInstance().makeGray(floatView);

        // Down records the start y, an upward move of at least 80 px dismisses and consumes the
        // event, and an up with no swipe counts as a tap.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        swiping = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        float diffY = touchDownY - y;
                        // Example: down at y = 120 and a move to y = 30 gives diffY = 90, which
                        // dismisses; a downward move gives a negative diffY and never does.
                        if (diffY >= 80) {
                            swiping = true;
                            dismiss();
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!swiping) {
                            handleClick();
                        }
                        swiping = false;
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        swiping = false;
                        break;
                }
                return false;
            }
        });

        // With no content the panel becomes a single 52 dp row: a larger black title, no content
        // line, and the time slot showing the localized go_see plugin string.
        if (StringUtils.isEmpty(model.getContent())) {
            titleView.setText(model.getTitle());
            titleView.setTextSize(16);
            SkinManager2.getInstance().setTextColor(titleView, R.color.black_at);
            contentView.setVisibility(View.GONE);
            timeView.setText(DynamicLangController.getPluginString(R.string.go_see));

            ViewGroup.MarginLayoutParams lpLL = ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams());
            lpLL.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 52);
            contentLayout.requestLayout();
        } else {
            // With content, the time slot shows the current time from getCurrentTime.
            titleView.setText(model.getTitle());
            contentView.setText(model.getContent());
            timeView.setText(getCurrentTime());
        }
    }

    /**
     * Set once the swipe threshold is crossed so that the following ACTION_UP is not also handled
     * as a tap.
     */
    boolean swiping;
    float touchDownY = 0;


    /**
     * True from the start of dismiss until the slide-out ends; repeated dismiss calls from the
     * timer, a swipe or a tap return early meanwhile.
     */
    boolean dismissing;

    /**
     * 隐藏
     */
    private void dismiss() {
        // Detaches older stacked panels first, cancels the timer, then slides the current panel
        // out and detaches it once the animation ends.
        try {
            log("dismiss : " + dismissing);
            if (dismissing) return;
            dismissing = true;
            removeOldViews();
            if (floatView != null) {

                // The parent is captured before the animation so the end callback can remove the
                // panel from it.
                final ViewGroup parent = ((ViewGroup) floatView.getParent());
                floatView.removeCallbacks(autoDismissTask);

                slideOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // floatView and dismissing are reset on both paths so a failed removal
                        // does not block later dismisses.
                        try {
                            parent.removeView(floatView);
                            floatView = null;
                            dismissing = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            floatView = null;
                            dismissing = false;
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissing = false;
        }
    }

    private void slideOut(final AnimatorListenerAdapter listener) {
        // Animates only while a dismiss is in progress, moving the content up by its own measured
        // height; posting ensures that height is known.
        if (contentLayout != null && dismissing) {
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    contentLayout.animate().setInterpolator(new DecelerateInterpolator())
                            .translationY(-contentLayout.getHeight()).setDuration(animationDuration).setListener(listener);
                }
            });
        }
    }

    private void removeOldViews() {
        try {
            // Runs only when no slide-in is in progress and a current panel exists, and removes
            // old panels from the current panel's parent.
            if (idle && !oldViews.isEmpty() && floatView != null) {
                ViewGroup parent = ((ViewGroup) floatView.getParent());
                for (Iterator<View> it = oldViews.iterator(); it.hasNext(); ) {
                    try {
                        View oldView = it.next();
                        oldView.removeCallbacks(autoDismissTask);
                        parent.removeView(oldView);
                        // If removing a view throws, it is logged and that view stays in the list
                        // for a later attempt.
                        it.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClick() {
        // The uri, opened through Router, takes priority over the model's Intent; the panel is
        // dismissed whether or not anything was opened.
        if (model != null) {
            boolean go = true;
            if (interceptor != null) {
                go = interceptor.intercept(model);
            }
            if (go) {
                String uri = model.getUri();
                if (StringUtils.isNotEmpty(uri)) {
                    Router.getInstance().open(uri);
                } else {
                    Intent intent = model.getIntent();
                    if (intent != null) {
                        AppContextHolder.getContext().startActivity(intent);
                    }
                }
            }
        }

        dismiss();
    }

    private void showNext() {
        // Takes the oldest request and replays it through show with its own activity, duration and
        // interceptor.
        if (!waitingModels.isEmpty()) {
            FloatView2ShowWaitModel waitModel = waitingModels.get(0);
            this.waitingModels.remove(0);
            show(waitModel.getActivity(), waitModel.getFloatView2Model(), waitModel.getDuration(), waitModel.getListener());
        }
    }

    private ViewGroup.MarginLayoutParams createLayoutParams() {
        // The panel fills the decor view; the status bar padding set in createView keeps the
        // content below the status bar.
        return new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
    }

    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform dimen and falls back to 15 dp when it resolves to 0.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resId);
        if (height == 0) {
            height = DeviceUtils2.dpToPx(context, 15);
        }
        return height;
    }

    private String getCurrentTime() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Minutes are zero-padded but hours are not: 9:05 gives "9:05" and 14:30 gives "14:30".
        return hour + ":" + (minute > 9 ? minute : "0" + minute);
    }

    private void log(String msg) {
        if (msg != null && msg.length() > 0) {
            Logger2.debug("FloatView2Util", msg);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity byeActivity) {
        // Acts only when the hosting activity is destroyed: it cancels the timer, resets
        // dismissing and drops all queued requests, including those aimed at other activities.
        if (activity != null && byeActivity != null && activity.equals(byeActivity)) {
            activity = null;
            if (floatView != null)
                floatView.removeCallbacks(autoDismissTask);
            this.waitingModels.clear();
            this.oldViews.clear();
            dismissing = false;
        }
    }

    public void onPageEnter(Object page) {
        checkSuppressed(page);
    }

    /**
     * Blocks later requests and starts dismissing any panel that is showing.
     */
    public void suppress() {
        this.suppressed = true;
        this.dismiss();
    }

    public void onPageLeave(Object page) {
        this.onPageExit(page);
    }

    /**
     * Null leaves the state unchanged; otherwise the exact runtime class name decides, so
     * subclasses of a registered page are not matched.
     */
    public void checkSuppressed(Object page) {
        if (page != null) {
            String className = page.getClass().getName();
            if (registeredClassNames.contains(className)) {
                this.suppress();
            } else {
                this.unsuppress();
            }
        }
    }

    /**
     * The page argument is ignored; leaving any page lifts suppression.
     */
    public void onPageExit(Object page) {
        this.unsuppress();
    }

    /**
     * Null arguments are logged and rejected, the disabled and suppressed states drop the request
     * silently, and a busy slide-in queues it; only then do this request's activity and
     * interceptor replace the current ones.
     */
    public synchronized void show(Activity act, FloatView2Model floatView2Model, int duration, ClickInterceptor listener) {
        if (act == null) {
            Logger2.error("FloatView2Util", "createFloatView mActivity is null");
            return;
        }
        if (floatView2Model == null) {
            Logger2.error("FloatView2Util", "createFloatView floatView2Model is null");
            return;
        }
        if (!enabled) {// disabled while the class names are being loaded
            return;
        }
        if (suppressed) {
            return;
        }
        if (!idle) {
            FloatView2ShowWaitModel model = new FloatView2ShowWaitModel();
            model.setActivity(act);
            model.setFloatView2Model(floatView2Model);
            model.setDuration(duration);
            model.setListener(listener);
            waitingModels.add(model);
            return;
        }
        activity = act;
        interceptor = listener;
        ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
        if (vg == null) return;
        model = floatView2Model;
        createView();
        attach(vg, duration);
    }

    public synchronized void showWithDefaultDuration(FloatView2Model floatView2Model) {
        // Default display time of 5000 ms with no interceptor.
        showFor(floatView2Model, 5000);
    }

    public synchronized void showFor(FloatView2Model floatView2Model, int duration) {
        showOnCurrentActivity(floatView2Model, duration, null);
    }

    public synchronized void showOnCurrentActivity(FloatView2Model floatView2Model,
                                                   int duration, ClickInterceptor listener) {
        // The activity comes from WatcherManager2's activity watcher; if it is null, show logs and
        // returns.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity();
        show(activity, floatView2Model, duration, listener);
    }


    /**
     * Registers every key of a properties file in assets as a class name, ignoring the values and
     * skipping duplicates; enabled is restored whether loading succeeds or fails.
     */
    public void loadClassNamesFromAssets(Context context, String name) {
        try {
            enabled = false;
            AssetManager am = context.getApplicationContext().getAssets();
            InputStream is = am.open(name);
            Properties pro = new Properties();
            pro.load(is);
            Enumeration<Object> list = pro.keys();
            while (list.hasMoreElements()) {
                String key = (String) list.nextElement();
                if (!registeredClassNames.contains(key)) {
                    registeredClassNames.add(key);
                }
            }
            is.close();
            enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
            enabled = true;
        }

    }

    /**
     * Registers the class's binary name, as Class.getName returns it, skipping duplicates.
     */
    public void addClass(Class<?> c) {
        String className = c.getName();
        if (!registeredClassNames.contains(className)) {
            registeredClassNames.add(className);
        }
    }

    /**
     * Same deduplicated registration for a name given as a string.
     */
    public void addClassName(String classname) {
        if (!registeredClassNames.contains(classname)) {
            registeredClassNames.add(classname);
        }
    }

    /**
     * Only clears the flag; requests dropped while suppressed are not shown afterwards.
     */
    public void unsuppress() {
        this.suppressed = false;
    }
}
