/*
 * Loading view that shows a shimmering placeholder over a card layout with a title. On
 * construction it inflates layout_summary_load_view, keeps the title TextView and hides itself.
 * show() makes it visible, walks the inflated tree and registers the CardViews with the
 * BlingPlaceholder, then starts the shimmer tied to the host FragmentActivity's lifecycle. hide()
 * removes the view from layout and stops the shimmer.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;
import com.third.blingplaceholder.BlingPlaceholder;
import com.third.blingplaceholder.PlaceholderItem;
import com.third.blingplaceholder.ShimmerBrush;

public class AnalysisMainSummaryLoadView extends FrameLayout{

    /**
     * Created with the view, and the same instance is used by every show and hide call.
     */
    private BlingPlaceholder placeholder = new BlingPlaceholder();

    private LinearLayout contentLayout;

    private TextView titleView;

    public AnalysisMainSummaryLoadView(Context context) {
        this(context,null);
    }

    public AnalysisMainSummaryLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisMainSummaryLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnalysisMainSummaryLoadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        // Inflated with a null parent, so the root's XML layout size is dropped and addView gives
        // it FrameLayout's default params.
        contentLayout = (LinearLayout) ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_summary_load_view,null);
        titleView = contentLayout.findViewById(R.id.summary_load_title_tv);
        addView(contentLayout);
        // Starts gone and idle until show or showLoading is called.
        hide();
    }

    public void hide() {
        setVisibility(GONE);
        placeholder.stop();
    }

    public void showLoading() {
        // An empty title leaves only the placeholder cards visible as content.
        show("");
    }

    public void show(String title) {
        // If the context is not a FragmentActivity, the cast throws, and the catch leaves the view
        // visible with no shimmer and no new title.
        try {
            setVisibility(VISIBLE);
            applyPlaceholders(contentLayout);
            placeholder.start(((FragmentActivity)getContext()).getLifecycle());
            titleView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes down only into LinearLayout children; a CardView found at that level becomes a
     * placeholder, and every other view is skipped, including CardViews inside other ViewGroup
     * types.
     */
    private void applyPlaceholders(ViewGroup layout) {
        if (layout != null) {
            for (int position = 0; position < layout.getChildCount(); ++position) {
                if (layout.getChildAt(position) instanceof LinearLayout) {
                    applyPlaceholders((ViewGroup) layout.getChildAt(position));

                } else if (layout.getChildAt(position) instanceof CardView) {
                    placeholder.add(
                            createPlaceholderConfig(layout.getChildAt(position))
                    );
                }

            }
        }
    }

    private PlaceholderItem createPlaceholderConfig(View view) {
        // The highlight and base colours are read from resources on each call, so they follow the
        // current theme's resource values.
        int highLightColor = ContextCompat.getColor(getContext(),R.color.black_hn);
        int backGroudColor = ContextCompat.getColor(getContext(), R.color.white_a);
        return new PlaceholderItem.Builder()
                .setView(view)
                .setBrush(new ShimmerBrush(highLightColor, backGroudColor,
                        0F, 800, new LinearInterpolator()))// 为底色画刷配置 闪光的宽度，颜色，闪烁的速率，动画器
                .build();// 构建
    }
}
