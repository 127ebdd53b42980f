/*
 * Shows a shimmering placeholder card while a report section loads. Construction inflates the
 * loading card layout, adds it as the only child and hides the view. show makes it visible,
 * registers the CardViews inside the card with BlingPlaceholder, and starts the animation tied to
 * the host activity's lifecycle. hide makes the view gone and stops the animation, while
 * stopAnimation stops the animation but leaves the view visible.
 */
package com.quavolix.calendar.periodreport.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;
import com.third.blingplaceholder.BlingPlaceholder;
import com.third.blingplaceholder.BlingAnimation;
import com.third.blingplaceholder.BlingConfig;

public class PeriodReportPeriodCycleBigDataLoadView extends FrameLayout {
    private BlingPlaceholder placeholder = new BlingPlaceholder();
    private CardView loadingCard;

    /**
     * Builds one placeholder entry for a card that animates between the two colors. It passes the
     * card's own corner radius so the shimmer follows its shape, with 1000 and a linear
     * interpolator as the remaining animation arguments.
     */
    private BlingConfig buildPlaceholderConfig(CardView cardView) {
        int startColor = ContextCompat.getColor(getContext(), R.color.black_hn);
        int endColor = ContextCompat.getColor(getContext(), R.color.white_a_66);
        return new BlingConfig.Builder()
                .setView(cardView)
                .setAnimation(new BlingAnimation(startColor, endColor, cardView.getRadius(), 1000, new LinearInterpolator()))
                .build();
    }

    private void initView() {
        // Inflated with a null parent, so the root layout params in the layout file are not
        // applied before addView.
        loadingCard = (CardView) ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_period_report_period_cycle_big_data_loading_view, null);
        addView(loadingCard);
        hide();
    }

    public PeriodReportPeriodCycleBigDataLoadView(@NonNull Context context) {
        // The shorter constructors chain to the three-argument one, so initView runs once per
        // instance.
        this(context, null);
    }

    public PeriodReportPeriodCycleBigDataLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodReportPeriodCycleBigDataLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PeriodReportPeriodCycleBigDataLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    // walks nested layouts and registers every CardView as a placeholder
    private void addPlaceholders(ViewGroup root) {
        // Only LinearLayout and RelativeLayout children are searched. CardViews nested inside
        // other ViewGroup types are not found, and the root itself is not registered.
        if (root != null) {
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof LinearLayout || root.getChildAt(i) instanceof RelativeLayout) {
                    addPlaceholders((ViewGroup) root.getChildAt(i));
                } else if (root.getChildAt(i) instanceof CardView) {
                    placeholder.add(buildPlaceholderConfig((CardView) root.getChildAt(i)));
                }
            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        placeholder.stop();
    }

    public void show() {
        try {
            setVisibility(View.VISIBLE);
            addPlaceholders(loadingCard);
            // The cast requires the context to be a FragmentActivity. If it is not, the exception
            // is printed and the view stays visible without animation.
            placeholder.start(((FragmentActivity) getContext()).getLifecycle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAnimation() {
        placeholder.stop();
    }
}
