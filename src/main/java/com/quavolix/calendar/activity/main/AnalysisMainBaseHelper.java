package com.quavolix.calendar.activity.main;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.CircleProgressbar;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import calendar.period.LegacyResultCallback;

/**
 * Base of the cards of the analysis main screen. A card finds its views in the screen, loads its
 * data under its own rx key (so the loads of a card can be disposed together) and reports the
 * loaded result through a HelperCallback.
 */
public class AnalysisMainBaseHelper {

    /** Told when a card's data is loaded. */
    public interface HelperCallback {
        void onResult(Object result);
    }

    /**
     * Given to the analysis screens a card opens; the main screen reloads its cards from the
     * record events, so the result needs no more work here.
     */
    public class AnalysisCallback implements LegacyResultCallback {
        @Override
        public void onResult(Object result) {
        }
    }

    /**
     * The header of a card: its title (tv_habit_head_title), its hint line (tv_habit_head_hint),
     * which shows a subtitle or the user's rank, and its arrow (the header's image).
     */
    public static class HeadHelper {
        private final View head;
        private final TextView titleView;
        private final TextView hintView;

        public HeadHelper(View head) {
            this.head = head;
            this.titleView = head == null ? null : (TextView) head.findViewById(R.id.tv_habit_head_title);
            this.hintView = head == null ? null : (TextView) head.findViewById(R.id.tv_habit_head_hint);
        }

        public void setTitle(String title) {
            if (titleView != null && title != null) {
                titleView.setText(title);
            }
        }

        public void setSubtitle(String subtitle) {
            if (hintView != null) {
                hintView.setText(subtitle);
            }
        }

        public void setRankDesc(String desc) {
            setSubtitle(desc);
        }

        public void setArrowHidden(boolean hidden) {
            ImageView arrow = findImage(head);
            if (arrow != null) {
                arrow.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
        }

        private static ImageView findImage(View view) {
            if (view instanceof ImageView) {
                return (ImageView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    ImageView found = findImage(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    /** The card's header, once initHelper has bound it. */
    public HeadHelper helper;

    protected AnalysisBaseActivity activity;
    public Context application;
    /** How the card shows (clickable, without arrow ...), as its subclass defines. */
    public int state;
    /** The card's title as last worked out. */
    public String helperTitle;
    private String rxJavaKey;

    public AnalysisMainBaseHelper(AnalysisBaseActivity activity) {
        this(activity, 0);
    }

    public AnalysisMainBaseHelper(AnalysisBaseActivity activity, int state) {
        this.activity = activity;
        this.application = activity.getApplicationContext();
        this.state = state;
        this.rxJavaKey = getClass().getSimpleName();
    }

    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public boolean isPregnancyMode() {
        return CalendarController2.getInstance().getCycleManager().isModeOne();
    }

    /** Set by initMixBbj from the mine module; cards for the baby hide their head while it is true. */
    protected boolean isMixBbj;

    public void initMixBbj() {
        isMixBbj = ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).isMixBbj();
    }

    /** The key the card's loads are kept under; the screen's tag is put in front of it. */
    public void initRxJavaKey(String key) {
        this.rxJavaKey = key + "_" + getClass().getSimpleName();
    }

    public String getRxJavaKey() {
        return rxJavaKey;
    }

    /** Finds the card's views in the screen; cards with views override it. */
    public void initViews() {
    }

    /** Cards that listen to events unregister here when the screen goes. */
    public void unregisterEventBus() {
    }

    /**
     * Shows or hides the card's header; cards whose header depends on their data override it and
     * report through the callback.
     */
    public void updateHeadVisibility(HelperCallback callback) {
    }

    /** Binds the card's header: its title is helperTitle, and a tap on it goes to the listener. */
    public void initHelper(View head, View.OnClickListener listener) {
        helper = new HeadHelper(head);
        helper.setTitle(helperTitle);
        if (head != null) {
            head.setOnClickListener(listener);
        }
    }

    public HeadHelper getHelper() {
        return helper;
    }

    /** Fills the card's ring to the given percentage in the colours of the given state. */
    public void fillCircleProgress(CircleProgressbar progressbar, float progress, int state) {
        if (progressbar == null) {
            return;
        }
        progressbar.setState(state);
        progressbar.setProgress(progress);
    }

    /**
     * The colour resource of a card's figures in a ring state: 0 red, 1 orange, 2 green, and any
     * other state (no data) the plain text colour.
     */
    public int getTextColor(int state) {
        switch (state) {
            case 0:
                return R.color.red_bar_color;
            case 1:
                return R.color.orange_bar_color;
            case 2:
                return R.color.green_bar_color;
            default:
                return R.color.black_b;
        }
    }

    private static final int COUNT_UP_STEPS = 20;
    private static final long COUNT_UP_STEP_MS = 25L;
    private final Handler textHandler = new Handler(Looper.getMainLooper());

    /** Counts the text view up from 0 to the score (rounded) in short steps, about half a second. */
    public void refreshTextViewScoreInProgress(final float score, final TextView textView) {
        pauseResetTextHandler();
        if (textView == null) {
            return;
        }
        final int target = Math.round(score);
        for (int i = 1; i <= COUNT_UP_STEPS; i++) {
            final int value = target * i / COUNT_UP_STEPS;
            textHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.setText(String.valueOf(value));
                }
            }, COUNT_UP_STEP_MS * i);
        }
    }

    /** The same count-up, for a card whose figure is its state score. */
    public void refreshTextViewStateInProgress(float score, TextView textView) {
        refreshTextViewScoreInProgress(score, textView);
    }

    /** Stops a count-up still running, leaving the text as it is. */
    public void pauseResetTextHandler() {
        textHandler.removeCallbacksAndMessages(null);
    }

    /** Disposes the loads still running under the card's key. */
    public void release() {
        DisposableManager.getInstance().dispose(rxJavaKey);
    }

    /**
     * Shows a label and its value in one text view, the value in bold.
     */
    public static void setAnalyTextViewDataByHtml(TextView textView, String label, String value) {
        if (textView == null) {
            return;
        }
        String html = TextUtils.htmlEncode(label == null ? "" : label)
                + "<b>" + TextUtils.htmlEncode(value == null ? "" : value) + "</b>";
        textView.setText(Html.fromHtml(html));
    }
}
