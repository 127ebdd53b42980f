/*
 * Keeps draggable floating views as overlay windows above other apps and snaps each one to the
 * left or right screen edge after a drag. A single lazily created instance holds the window
 * manager, the screen metrics and per-view maps of layout params, horizontal limits and heights,
 * all keyed by the view object. addFloatBall picks a free vertical slot, attaches a touch listener
 * and adds the window. The listener moves the window through updateViewPosition, and on release
 * autoAnimTranslate slides it to an edge and reports the side through OnFloatListener. The map,
 * the listener and the animators all hold the same layout params object, so a change made through
 * any of them moves the same window; removeBall undoes the registration.
 */
package com.oblatia.yunyu.home.baby.bbjtools.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.sdk.core.DeviceUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.AppContextHolder;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
import static android.view.WindowManager.LayoutParams.TYPE_PHONE;
import static android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
import static android.view.WindowManager.LayoutParams.TYPE_TOAST;

public class FloatBallWindowManager {

    private WindowManager wm;
    /**
     * Layout params for each added view. A key here is what marks a view as added, and touch and
     * animation code mutate this same params object.
     */
    private Map<View, WindowManager.LayoutParams> viewLayoutParamsMap = new HashMap<>();

    /**
     * Clamp range for each view's x. The left limit is taken as given and the right one is
     * mirrored from it, so both edges keep the same margin.
     */
    private Map<View, Integer> edgeLeft = new HashMap<>();
    private Map<View, Integer> edgeRight = new HashMap<>();
    private Map<View, Integer> viewHeightMap = new HashMap<>();

    private int statusHeight;
    private int screenHeight;
    private int screenWidth;
    /**
     * Default top for a new ball, 300dp above the bottom of the full display height, measured
     * before the status bar is subtracted from screenHeight.
     */
    private int defaultY;

    /**
     * Vertical bounds for the snap animation. A single pair is shared by every ball and
     * overwritten by each addFloatBall call.
     */
    private int paddingTop;
    private int paddingBottom;

    private Context context;
    private static volatile FloatBallWindowManager mInstance;

    /**
     * defaultY must be derived before screenHeight loses statusHeight, or the default slot moves
     * up by the status bar height. After that, screenHeight is the height below the status bar,
     * which matches the frame the touch listener uses when it subtracts statusHeight from raw y.
     */
    private FloatBallWindowManager(Context context) {
        this.context = context.getApplicationContext();
        statusHeight = getStatusHeight(context);
        screenHeight = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext());
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = DeviceUtils2.getDisplayWidth(context);
        defaultY = screenHeight - DeviceUtils2.dpToPx(context, 300);
        screenHeight = screenHeight - statusHeight;
    }

    /**
     * Double-checked locking on the volatile field. The context matters only on the first call;
     * later calls return the existing instance whatever context they pass.
     */
    public static FloatBallWindowManager getInstance(Context context) {

        if (mInstance == null) {
            synchronized (FloatBallWindowManager.class) {
                if(mInstance == null) {
                    mInstance = new FloatBallWindowManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The context argument is not used; the height is read from the activity the activity watcher
     * currently reports.
     */
    public static int getStatusHeight(Context context) {
        return DeviceUtils2.getStatusBarHeight(QuavolixWatcher.getInstance().getActivityWatcher().getActivity());
    }

    /**
     * Top-left gravity makes x and y pixel offsets from the window's top-left corner. The window
     * never takes focus, so key input stays with what is underneath, and it keeps the screen on
     * while shown.
     */
    private WindowManager.LayoutParams getViewParams(int x, int y, int width, int height) {

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = FLAG_KEEP_SCREEN_ON | FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        //Android 8.0要求设置TYPE_APPLICATION_OVERLAY类型
        int deviceVersion = Build.VERSION.SDK_INT;
        // The window type follows the API level: the overlay type from 26, the phone type from 24,
        // and below that a MIUI or model-specific choice that falls back to the toast type.
        if (deviceVersion >= 26) {
            params.type = TYPE_APPLICATION_OVERLAY;
        } else if (deviceVersion >= 24) {
            params.type = TYPE_PHONE;
        } else if (isMIUI() && deviceVersion >= 23) {
            params.type = TYPE_SYSTEM_ERROR;
        } else if (null != Build.MODEL && Build.MODEL.equalsIgnoreCase("Vivo X7")) {
            params.type = TYPE_PHONE;
        } else {
            params.type = TYPE_TOAST;
        }

        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;

        return params;
    }

    /**
     * 是否是小米手机
     */
    public static boolean isMIUI() {
        // Only an exact, case-sensitive Xiaomi manufacturer leads to reading build.prop under the
        // system root. The device counts as MIUI when any of the three property keys is present,
        // and an IOException while reading yields false.
        String manufacturer = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + manufacturer);

        if (manufacturer.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            Properties properties = new Properties();
            try {
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return properties.getProperty("ro.miui.ui.version.code", null) != null
                    || properties.getProperty("ro.miui.ui.version.name", null) != null
                    || properties.getProperty("ro.miui.internal.storage", null) != null;
        } else {
            return false;
        }
    }


    /**
     * x and y are the finger's screen position, with y already below the status bar, and
     * touchX/touchY are its offset inside the view at ACTION_DOWN, so the difference is the view's
     * new top-left. Only x is clamped; y follows the finger freely. Example: a finger at 600 with
     * touchX 40 gives x 560, which stays as is inside 20..910. A missing edge entry makes the
     * unboxing throw; the catch prints it and the window is not updated.
     */
    private void updateViewPosition(View ball, WindowManager.LayoutParams params, float x, float y, float touchX, float touchY) {

        if (params == null
                || ball == null) {
            return;
        }

        try {
            params.x = (int) (x - touchX);
            params.y = (int) (y - touchY);
            int edgeLeft = this.edgeLeft.get(ball);
            int edgeRight = this.edgeRight.get(ball);
            if (params.x <= edgeLeft) {
                params.x = edgeLeft;
            }
            if (params.x >= edgeRight) {
                params.x = edgeRight;
            }

            wm.updateViewLayout(ball, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drags the window, snaps it to an edge on release and tells a tap from a drag. Its params are
     * the object stored for the view in viewLayoutParamsMap.
     */
    private class BallOnTouchListener implements View.OnTouchListener {
        private WindowManager.LayoutParams params;
        private OnClickListener onClickListener;
        private OnFloatListener onFloatListener;
        private float mTouchStartX;
        private float mTouchStartY;
        private float mStartX;
        private float mStartY;
        /**
         * True from the first move past 5 px until release, so onActionMove fires once per
         * gesture.
         */
        private boolean isMoving = false;
        private long mStartTime;

        BallOnTouchListener(WindowManager.LayoutParams params, OnClickListener onClickListener, OnFloatListener onFloatListener) {
            this.params = params;
            this.onClickListener = onClickListener;
            this.onFloatListener = onFloatListener;
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {

            float x = event.getRawX();
            // y is shifted by the status bar height to match screenHeight and the layout y.
            // mStartY below keeps the unshifted raw value and is used only for distance checks.
            float y = event.getRawY() - statusHeight;
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX/getY give the touch offset inside the view. Keeping it stops the
                        // view from jumping to put its corner under the finger.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        mStartX = event.getRawX();
                        mStartY = event.getRawY();
                        mStartTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(v, params, x, y, mTouchStartX, mTouchStartY);
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();

                        // Moving more than 5 px from the down point on either axis counts as a
                        // drag.
                        if ((Math.abs(mStartX - rawX) > 5 || Math.abs(mStartY - rawY) > 5) && (!isMoving)) {
                            isMoving = true;
                            if (onFloatListener != null) {
                                onFloatListener.onActionMove();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float mEndX = event.getRawX();
                        float mEndY = event.getRawY();
                        isMoving = false;

                        // The final position is applied before a side is chosen, so the snap
                        // starts from where the finger left the ball.
                        updateViewPosition(v, params, x, y, mTouchStartX, mTouchStartY);
                        if (null != params) {
                            // The argument's sign tells autoAnimTranslate which edge to use and
                            // its magnitude is the start x. With width 1080, x 100 is in the left
                            // half and passes -100, a slide from 100 to the left limit. x 900
                            // passes 900, a slide to the right limit.
                            if (params.x <= screenWidth / 2) {

                                autoAnimTranslate(v, -params.x, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (onFloatListener != null) {
                                            onFloatListener.onActionLeft();
                                        }
                                    }
                                });
                            } else {
                                autoAnimTranslate(v, params.x, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (onFloatListener != null) {
                                            onFloatListener.onActionRight();
                                        }
                                    }
                                });
                            }
                        }

                        // A release within 800 ms and under 10 px of travel on both axes is a
                        // click, whatever the move callback said. It reports 3 for the left half
                        // and 5 for the right, with the position from before the snap animation
                        // has moved the ball.
                        if (System.currentTimeMillis() - mStartTime < 800
                                && Math.abs(mStartX - mEndX) < 10
                                && Math.abs(mStartY - mEndY) < 10 && onClickListener != null) {
                            int type = params.x <= screenWidth / 2 ? 3 : 5;
                            this.onClickListener.onClick(type, params.x, params.y);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true consumes every event, so the view's own click handling never sees
            // them.
            return true;
        }
    }

    /**
     * 自动贴边动画
     */
    private void autoAnimTranslate(View v, int position, AnimatorListenerAdapter listener) {

        // Runs two 300 ms animations together on the shared params. One takes x from its start
        // value to the chosen edge; the other takes y into the band from paddingTop to
        // screenHeight minus paddingBottom. Only the x animator calls updateViewLayout, so each
        // new y reaches the window on the x animator's next frame.
        try {

            final WindowManager.LayoutParams params = viewLayoutParamsMap.get(v);
            if (null == params) {
                return;
            }
            if (null == v) {
                return;
            }
            ValueAnimator mAnimator;
            // A position greater than 0 means the right edge. Zero or negative means the left
            // edge, starting from its absolute value.
            if (position > 0) {
                mAnimator = ValueAnimator.ofInt(position, edgeRight.get(v));
            } else {
                mAnimator = ValueAnimator.ofInt(-position, edgeLeft.get(v));
            }
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int animatorValue = (int) animation.getAnimatedValue();
                    params.x = animatorValue;
                    try {
                        wm.updateViewLayout(v, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mAnimator.addListener(listener);

            // Worked clamp: with paddingTop 100, screenHeight 2000 and paddingBottom 200, a ball
            // at y 50 goes to 100, one at 1900 goes to 1800, and one at 800 stays.
            int startTop = params.y;
            int toTop = paddingTop;
            if (startTop > paddingTop) {
                if (startTop >= screenHeight - paddingBottom) {
                    toTop = screenHeight - paddingBottom;
                } else {
                    toTop = startTop;
                }
            }

            ValueAnimator positionAnimator = ValueAnimator.ofInt(startTop, toTop);
            positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.y = (int) animation.getAnimatedValue();
                }
            });

            AnimatorSet set = new AnimatorSet();
            set.play(mAnimator).with(positionAnimator);
            set.setDuration(300);
            set.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding a view that is already in the map does nothing. The new window starts at x equal to
     * screenWidth, which the first drag clamps into the edge range. Its y is chosen to avoid balls
     * already sitting in the left half. paddingTop and paddingBottom replace the values used in
     * every ball's snap.
     */
    public void addFloatBall(View view, int edgeLeft, int viewWidth, int viewHeight, int paddingTop, int paddingBottom, final OnClickListener onClickListener) {

        try {

            if (viewLayoutParamsMap.containsKey(view)) {
                return;
            }

            this.edgeLeft.put(view, edgeLeft);
            // Worked value: display width 1080, edgeLeft 20 and view width 150 give a right limit
            // of 1080 - 20 - 150 = 910.
            this.edgeRight.put(view, DeviceUtils2.getDisplayWidth(context) - edgeLeft - viewWidth);

            int y = defaultY;
            // Collects the left-half balls sorted by y descending, so index 0 is the lowest on
            // screen.
            List<WindowManager.LayoutParams> layoutParamsList = new ArrayList<>();
            for (Map.Entry<View, WindowManager.LayoutParams> entry : viewLayoutParamsMap.entrySet()) {

                if (entry.getValue().x < screenWidth / 2) {
                    layoutParamsList.add(entry.getValue());
                }
            }
            Collections.sort(layoutParamsList, new Comparator<WindowManager.LayoutParams>() {
                @Override
                public int compare(WindowManager.LayoutParams o1, WindowManager.LayoutParams o2) {
                    return o2.y - o1.y;
                }
            });

            // With exactly one left ball that sits clear of the default slot plus an 8dp gap,
            // defaultY is kept. Otherwise the loop scans neighbouring pairs from the bottom up and
            // takes the first gap of at least 16dp plus the new height, placing the ball 8dp above
            // the lower one of the pair. With no such gap the ball lands 8dp above the topmost
            // ball, and with no left balls defaultY stays.
            if (layoutParamsList.size() == 1 &&
                    (layoutParamsList.get(0).y + layoutParamsList.get(0).height < y + DeviceUtils2.dpToPx(context, 8) ||
                            layoutParamsList.get(0).y > y + viewHeight + DeviceUtils2.dpToPx(context, 8))
            ) {
                // NOT ADJUST Y
            } else {
                for (int i = 0; i < layoutParamsList.size(); i++) {
                    if (i == layoutParamsList.size() - 1) {
                        // Example at 3 px per dp, with defaultY 1500, height 150 and one left ball
                        // at y 1500: the ball overlaps, so y becomes 1500 - 24 - 150 = 1326.
                        y = layoutParamsList.get(i).y - DeviceUtils2.dpToPx(context, 8) - viewHeight;
                        continue;
                    }
                    if (layoutParamsList.get(i).y - (layoutParamsList.get(i + 1).y + layoutParamsList.get(i + 1).height) >= DeviceUtils2.dpToPx(context, 16) + viewHeight) {
                        y = layoutParamsList.get(i).y - DeviceUtils2.dpToPx(context, 8) - viewHeight;
                        break;
                    }
                }
            }

            OnFloatListener onFloatListener = null;
            // Float callbacks go to the view itself, and only when it implements OnFloatListener.
            if (view instanceof OnFloatListener) {
                onFloatListener = (OnFloatListener) view;
            }

            this.paddingTop = paddingTop;
            this.paddingBottom = paddingBottom;
            viewHeightMap.put(view, viewHeight);

            WindowManager.LayoutParams viewParams = getViewParams(screenWidth, y, viewWidth, viewHeight);
            viewLayoutParamsMap.put(view, viewParams);

            // The listener is attached before addView and holds the same params that were put into
            // the map.
            view.setOnTouchListener(new BallOnTouchListener(viewParams, onClickListener, onFloatListener));
            wm.addView(view, viewParams);
            // With a positive screen width the start x is past the middle, so this branch reports
            // right.
            if (viewParams.x <= screenWidth / 2) {
                if (onFloatListener != null) {
                    onFloatListener.onActionLeft();
                }
            } else {
                if (onFloatListener != null) {
                    onFloatListener.onActionRight();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {0, 0} when the tag is null or no added view's tag equals it. If several views
     * match, the first in hash map order wins.
     */
    public float[] getBallXYByViewTag(String viewTag) {
        float[] result = new float[2];
        if (viewTag != null) {
            for (Map.Entry<View, WindowManager.LayoutParams> entry : viewLayoutParamsMap.entrySet()) {
                View key = entry.getKey();
                if (key.getTag() != null && key.getTag().equals(viewTag)) {
                    WindowManager.LayoutParams value = entry.getValue();
                    result[0] = value.x;
                    result[1] = value.y;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 是否有弹出球
     */
    public boolean isContainsView(View view) {
        return viewLayoutParamsMap.containsKey(view);
    }

    /**
     * ballOrientation is 3 for a ball in the left half and 5 for the right, and x and y are taken
     * at release.
     */
    public interface OnClickListener {
        void onClick(int ballOrientation, int ballX, int ballY);
    }

    /**
     * Implemented by the ball view itself. Left or right is reported once on add and after each
     * snap finishes, and move once per drag.
     */
    public interface OnFloatListener {
        void onActionLeft();

        void onActionRight();

        void onActionMove();
    }

    /**
     * Does nothing for views that were never added. The map entries are dropped only after the
     * window removal returns, and the shared paddings are left as they are.
     */
    public void removeBall(View view) {
        try {

            if (viewLayoutParamsMap.containsKey(view)) {
                wm.removeViewImmediate(view);
                viewHeightMap.remove(view);
                viewLayoutParamsMap.remove(view);
                edgeLeft.remove(view);
                edgeRight.remove(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
