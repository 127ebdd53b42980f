/*
 * Shows a floating cycle-report popup on the main thread. Callers go through the singleton's
 * postPopMessage, which packs the request into a Handler message, so showCycleReportPop always
 * runs on the main looper whatever thread posted it. That method builds a ShowPopModel from two
 * localized strings, the score and a fixed route, and showPopup hands it to the shared
 * FloatViewManager, either as a clickable float view or as plain text. Both paths install the same
 * PopSpringAnimator, which grows the popup's height with a spring. The manager's view height is
 * set to 64 for the show call and set back to 44 afterwards.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ShowPopModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.model.FloatViewModel;
import com.oblatia.framework.ui.views.FloatViewManager;

import app.AppContextHolder;

public class PeriodCycleReportPopHelper {

    /**
     * Holder idiom: the JVM initializes this nested class, and so the single instance, only when
     * getInstance first touches it, and class initialization makes that creation happen once.
     */
    static class SingletonHolder {
        static PeriodCycleReportPopHelper instance = new PeriodCycleReportPopHelper();
    }

    /**
     * Built on first use by getHandler and bound to the main looper, so handleMessage runs on the
     * UI thread.
     */
    private Handler mainHandler;

    private Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // Only what == 9 is acted on; arg1 carries the period and arg2 the score, in
                    // the same order postPopMessage packs them.
                    if (msg.what == 9) {
                        int period = msg.arg1;
                        int periodScore = msg.arg2;
                        showCycleReportPop(period, periodScore);
                    }
                }
            };
        }
        return mainHandler;
    }

    public static PeriodCycleReportPopHelper getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * One animator instance is shared by every popup this helper shows, so its spring is reused
     * across shows.
     */
    private FloatViewManager.AnimationHandler listener = new PopSpringAnimator();


    private PeriodCycleReportPopHelper() {

    }

    /**
     * Any messageType other than 9 is dropped without effect. Example: postPopMessage(9, 3, 85)
     * queues a message with arg1 = 3 and arg2 = 85, later shown as a tip starting with "85".
     */
    public void postPopMessage(int messageType, int period, int periodScore) {
        switch (messageType) {
            case 9:
                getHandler().sendMessage(getHandler().obtainMessage(messageType, period, periodScore));
                break;
        }
    }

    private void showCycleReportPop(int period, int periodScore) {
        String firstTip = DynamicLangController.getString(R.string.calendar_PeriodCycleReportDialogHepler_string_1);
        String buttonText = DynamicLangController.getString(R.string.calendar_PeriodCycleReportDialogHepler_string_2);
        String jumpUrl = "/period/cycle/report";
        ShowPopModel showPopModel = new ShowPopModel();
        // The score is prepended to the localized tip with no separator between them.
        showPopModel.setTip(periodScore + firstTip);
        showPopModel.setArrowLeftText(buttonText);
        showPopModel.setUriDirect(jumpUrl);
        showPopup(showPopModel, period);
    }


    /**
     * 展示弹窗
     *
     * @param showPopModel
     */
    private void showPopup(final ShowPopModel showPopModel, final int period) {
        // Returns without logging or showing anything when the model is null or its show flag is
        // off.
        if (showPopModel == null || !showPopModel.isShow()) {
            return;
        }
        // A shown popup is logged with 1, and an arrow tap is logged with 2; both carry the
        // period.
        PeriodCycleReportController.getInstance().logCycleEvent("zqbg", 1, period);
        //显示弹窗
        final Context mContext = AppContextHolder.getContext();
        // Height 64 is in effect only while one of the show calls below runs; it is set to 44 at
        // the end of the method on both branches.
        FloatViewManager.getInstance().setViewHeight(64);
        // The rich float view is used only when the model redirects and its jump code is not 1;
        // otherwise the tip is shown as plain text.
        if (showPopModel.isRedirect() && showPopModel.getJumpCode() != 1) {
            FloatViewManager.getInstance().setAnimationHandler(listener);
            FloatViewModel viewModel = new FloatViewModel();
            viewModel.setLeftTxt(showPopModel.getTip());
            viewModel.setRightTxt(showPopModel.getRightText());
            viewModel.setArrowLeftTxt(showPopModel.getArrowLeftText());
            // Display time is in milliseconds: 4 * 1000 = 4000 ms.
            viewModel.setLocalControlDuring(4 * 1000);
            FloatViewManager.getInstance().showFloatView(viewModel, new FloatViewManager.ClickCallback() {
                @Override
                public boolean isCloseable() {
                    return false;
                }

                @Override
                public String getText() {
                    return "";
                }

                // A content tap redirects without logging; only the arrow tap also logs the click
                // event.
                @Override
                public void onContentClick() {
                    showPopModel.toRedirect(mContext);
                }

                @Override
                public void onArrowClick() {
                    showPopModel.toRedirect(mContext);
                    PeriodCycleReportController.getInstance().logCycleEvent("zqbg", 2, period);
                }

                @Override
                public String getSubText() {
                    return "";
                }
            });
            // Text color and arrow drawable are applied after showFloatView has been called.
            FloatViewManager.getInstance().setTextColor(R.color.red_b);
            FloatViewManager.getInstance().setArrowDrawable(R.drawable.icon_irrow_right_pink);
        } else {
            FloatViewManager.getInstance().setAnimationHandler(listener);
            FloatViewManager.getInstance().showText(mContext, showPopModel.getTip());
        }
        FloatViewManager.getInstance().setViewHeight(44);


    }


    /**
     * onShow drives a spring from 0 to the target layout height. Each spring update writes the
     * current value into the float view's layout height. Reaching the target calls onAnimationEnd,
     * and release destroys the spring.
     */
    public static class PopSpringAnimator extends FloatViewManager.AnimationHandler implements SpringListener {

        Spring spring;

        /**
         * Rebound's SpringConfig takes tension and then friction, here 400 and 26.
         */
        SpringConfig springConfig = new SpringConfig(400, 26);

        @Override
        public void release() {
            super.release();
            if (spring != null) {
                spring.destroy();
                spring = null;
            }
        }

        @Override
        public void onShow(View view, Runnable runnable, int GravityX, WindowManager mWindowManager, WindowManager.LayoutParams lp) {
            super.onShow(view, runnable, GravityX, mWindowManager, lp);
            // The spring is created once per animator and reused on later shows until release
            // clears it.
            if (spring == null) {
                SpringSystem springSystem = SpringSystem.create();
                spring = springSystem.createSpring();
            }
            spring.setSpringConfig(springConfig);
            // Starting at 0 makes the view grow from collapsed to the height carried in lp.
            spring.setCurrentValue(0);
            spring.setEndValue(lp.height);
            spring.addListener(this);
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            try {
                // viewManager, floatView and layoutParams come from AnimationHandler; the layout
                // update is skipped while any of them is null, and any exception it throws is
                // dropped so the end check below still runs.
                if (viewManager != null && floatView != null && layoutParams != null) {
                    layoutParams.height = (int) value;
                    viewManager.updateViewLayout(floatView, layoutParams);
                }
            } catch (Exception e) {
            }
            // The end is detected when the value reaches the target, not when the spring comes to
            // rest, so onAnimationEnd can run before an overshooting spring settles.
            if (value >= spring.getEndValue()) {
                onAnimationEnd();
            }
        }

        @Override
        public void onSpringAtRest(Spring spring) {

        }

        @Override
        public void onSpringActivate(Spring spring) {

        }

        @Override
        public void onSpringEndStateChange(Spring spring) {

        }
    }


}
