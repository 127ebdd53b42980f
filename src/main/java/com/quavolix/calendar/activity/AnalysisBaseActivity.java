package com.quavolix.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.AnalysisConstants;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Base of the analysis screens: the content comes from getChildLayoutId, below the common title
 * bar. A loading view laid over the content shows while the data loads (initLoadingView,
 * hideLoadingView) and tells of an empty result (showEmpty, dismissEmpty). A screen with a
 * ViewStub for its own empty view inflates it with initViewStubEmpty (a message and one action),
 * and a screen opened from the analysis main screen shows its guide cover once
 * (isAnalysismengban).
 */
public abstract class AnalysisBaseActivity extends TorneViaActivity implements View.OnClickListener {
    /** Status of the loading view while loading, and when there is nothing to show. */
    private static final int STATUS_LOADING = 111101;
    private static final int STATUS_NO_DATA = 20200001;

    public Activity mActivity;
    public Context context;
    private LoadingView loadingView;
    /** The screen's own empty view, once initViewStubEmpty has inflated it. */
    protected View mEmptyHelper;
    private Handler handler;

    /** The screen's own layout. */
    public abstract int getChildLayoutId();

    @Override
    protected int getLayoutId() {
        return getChildLayoutId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        context = this;
        PregnancyToolApp.inject(this);
        super.onCreate(savedInstanceState);
    }

    /** Lays the loading view over the content and shows it loading. */
    public void initLoadingView() {
        if (loadingView == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            loadingView = new LoadingView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (titleBarCommon != null) {
                params.topMargin = titleBarCommon.getHeight();
            }
            content.addView(loadingView, params);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(STATUS_LOADING);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showEmpty() {
        showEmpty("");
    }

    /** Shows the loading view with its no-data state and the given text. */
    public void showEmpty(String text) {
        if (loadingView == null) {
            initLoadingView();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(STATUS_NO_DATA, text);
        }
    }

    public void dismissEmpty() {
        hideLoadingView();
    }

    /** Gives the loading view, which shows the no-data state, the colour of the resource colorRes. */
    public void setEmptyBgColor(int colorRes) {
        if (loadingView != null) {
            loadingView.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    /** A handler on the main thread. */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public boolean isPregnancyMode() {
        return CalendarController2.getInstance().getCycleManager().isModeOne();
    }

    /** Sets the visibility of each view given; null views are skipped. */
    public void setViewVisibly(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Inflates the empty view from the stub: the message and one action, whose clicks go to the
     * listener.
     */
    public void initViewStubEmpty(ViewStub stub, String message, View.OnClickListener actionListener) {
        if (mEmptyHelper == null) {
            if (stub == null) {
                return;
            }
            stub.setLayoutResource(R.layout.cal5_analysis_empty);
            mEmptyHelper = stub.inflate();
        }
        fillEmptyMessage(message);
        View action = mEmptyHelper.findViewById(R.id.cal5_empty_action);
        if (action != null) {
            action.setOnClickListener(actionListener);
        }
        mEmptyHelper.setVisibility(View.VISIBLE);
    }

    /** Puts the message into the empty view inflated by initViewStubEmpty. */
    public void fillEmptyMessage(String message) {
        if (mEmptyHelper != null) {
            TextView text = (TextView) mEmptyHelper.findViewById(R.id.cal5_empty_text);
            if (text != null) {
                text.setText(message);
            }
        }
    }

    /** Turns the analysis progress ring (analysis_progress) from one angle to another. */
    public void rotateAnalysisProgress(float fromDegrees, float toDegrees, int durationMs) {
        View progress = findViewById(R.id.analysis_progress);
        if (progress == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMs);
        rotate.setFillAfter(true);
        progress.startAnimation(rotate);
    }

    /**
     * Shows the guide cover the first time this screen is opened, until it is tapped.
     */
    public void isAnalysismengban(Context context, final LinearLayout cover) {
        if (cover == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("analysis_cover", Context.MODE_PRIVATE);
        String key = getClass().getSimpleName();
        if (prefs.getBoolean(key, false)) {
            cover.setVisibility(View.GONE);
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        cover.setVisibility(View.VISIBLE);
        cover.setOnClickListener(new AnalysisBaseActivityHandlerB(this, cover));
    }

    /** Click on the chart cover: takes the cover away. Clicks go through the click aspect, which runs handleClick. */
    static class AnalysisBaseActivityHandlerB implements View.OnClickListener {
        private static JoinPoint.StaticPart clickJoinPoint;

        static {
            Factory factory = new Factory("AnalysisBaseActivity.java", AnalysisBaseActivityHandlerB.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.AnalysisBaseActivity$2", "android.view.View", "v", "", "void"), 0);
        }

        final AnalysisBaseActivity activity;
        final LinearLayout cover;

        AnalysisBaseActivityHandlerB(AnalysisBaseActivity activity, LinearLayout cover) {
            this.activity = activity;
            this.cover = cover;
        }

        static final void handleClick(AnalysisBaseActivityHandlerB handler, View v, JoinPoint joinPoint) {
            handler.activity.disableCover(handler.cover);
        }

        @Override
        public void onClick(View v) {
            try {
                AspectJFix.getInstance().aroundOnClick(new AnalysisBaseBClickAdvice(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw coverRethrow(throwable);
            }
        }
    }

    /** Lets any Throwable of the click advice leave onClick unwrapped. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException coverRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Takes away the cover laid over the chart. */
    public void disableCover(LinearLayout cover) {
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }

    /** Shows the advice rows of one analysis result in the container (see fillAnalysisResult(List...)). */
    public void fillAnalysisResult(int id, boolean isFromUrl, LinearLayout container) {
        fillAnalysisResult(Collections.singletonList(id), isFromUrl, container);
    }

    /**
     * Replaces the container's views with the advice rows ({title, content}) of the given result
     * ids, in order. Ids without advice and rows with fewer than two texts are skipped; an empty
     * title shows the content alone.
     */
    public void fillAnalysisResult(List<Integer> ids, boolean isFromUrl, LinearLayout container) {
        if (container == null || ids == null) {
            return;
        }
        container.removeAllViews();
        Map<Integer, String[][]> advices = AnalysisConstants.getAdivices(getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Integer id : ids) {
            String[][] rows = advices.get(id);
            if (rows == null) {
                continue;
            }
            for (String[] row : rows) {
                if (row.length < 2) {
                    continue;
                }
                View view = inflater.inflate(R.layout.layout_pregnancy_love_advices, container, false);
                TextView title = (TextView) view.findViewById(R.id.tv_advices_title);
                if (TextUtils.isEmpty(row[0])) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(row[0]);
                    title.setVisibility(View.VISIBLE);
                }
                ((TextView) view.findViewById(R.id.tv_advices_content)).setText(row[1]);
                container.addView(view);
            }
        }
    }

    /** Screens that listen to their views' clicks override this. */
    @Override
    public void onClick(View v) {
    }
}
