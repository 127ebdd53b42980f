/*
 * A frame holding an inflated card skeleton that stands in for health knowledge content, with a
 * light-sweep placeholder animated over its CardViews. It starts hidden. show makes it visible,
 * collects the CardViews in the skeleton and starts the placeholder tied to the hosting activity's
 * lifecycle. hide sets it gone and stops the placeholder; stopAnimation only stops it and leaves
 * the view visible.
 */
package com.quavolix.calendar.summary.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;
import com.third.blingplaceholder.BlingAnimation;
import com.third.blingplaceholder.BlingConfig;
import com.third.blingplaceholder.BlingPlaceholder;

public class HealthKnowledgeLoadView extends FrameLayout {

    private CardView loadingCard;
    //流光占位效果
    private BlingPlaceholder placeholder = new BlingPlaceholder();

    public HealthKnowledgeLoadView(@NonNull Context context) {
        this(context, null);
    }

    public HealthKnowledgeLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthKnowledgeLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HealthKnowledgeLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 给卡片中的骨架区域添加流光效果
     *
     * @param view 要添加流光效果的根视图
     */
    private void applyBlingToCards(ViewGroup view) {
        if (view == null) {
            return;
        }
        // The walk descends only into LinearLayout children. CardViews at any depth of nested
        // LinearLayouts get a config; any other child, including other kinds of ViewGroup, is
        // passed over.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof LinearLayout) {
                applyBlingToCards((ViewGroup) view.getChildAt(i));
            } else {
                if (view.getChildAt(i) instanceof CardView) {
                    placeholder.add(createBlingConfig((CardView) view.getChildAt(i)));
                }
            }
        }
    }

    /**
     * 为指定视图创建流光效果配置
     *
     * @param view 需要添加流光效果的视图
     * @return 流光效果配置对象
     */
    private BlingConfig createBlingConfig(CardView view) {
        // The animation uses the card's own corner radius, a duration value of 1000 and a linear
        // interpolator, so the sweep moves at an even speed over the rounded card shape.
        int maskColor = ContextCompat.getColor(getContext(), R.color.black_hn);//未加载遮罩背景色
        int loadingColor = ContextCompat.getColor(getContext(), R.color.white_a_66);//加载区域背景渐变色
        return new BlingConfig.Builder()
                .setView(view)
                .setAnimation(new BlingAnimation(
                        maskColor,
                        loadingColor,
                        view.getRadius(),
                        1000,
                        new LinearInterpolator()))
                .build();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The layout is inflated with a null parent, so its root layout params are dropped and the
        // frame's defaults apply. The root must be a CardView or the cast fails.
        View view = ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_summary_health_knowledge_load_view, null);
        loadingCard = (CardView) view;//加载背景view
        addView(loadingCard);
        // Starts the view gone, with no placeholder animation running.
        hide();
    }

    /**
     * 隐藏占位图, 并停止流光效果
     */
    public void hide() {
        setVisibility(View.GONE);
        placeholder.stop();
    }

    /**
     * 显示占位图, 并加载流光效果
     */
    public void show() {
        // The context must be a FragmentActivity. Any exception here, including a failed cast, is
        // caught and printed, which leaves the view visible with no animation started.
        try {
            setVisibility(View.VISIBLE);
            applyBlingToCards(loadingCard);
            placeholder.start(((FragmentActivity) getContext()).getLifecycle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止动画,但不隐藏
     */
    public void stopAnimation() {
        placeholder.stop();
    }
}
