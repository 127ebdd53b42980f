/*
 * Full-screen, transparent dialog that lists floating-ball entries as a column of animated rows
 * placed near a given vertical position. show(list, top, gravity) copies and sorts the list, then
 * shows the dialog so onCreate binds the views and the padding values, and addView inflates one
 * row per bean. After layout, a posted task places the column and animates each row in. Tapping
 * the backdrop, a row, or a row's close button cancels the dialog, and the close button first
 * reports its bean to the OnCloseItemListener. cancel clears the rows before dismissing.
 */
package com.oblatia.framework.ui.ball;

import com.oblatia.yunyu.home.baby.bbjtools.floatball.FloatBallWindowManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FloatBallDialog extends Dialog implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    private LinearLayout layout_6;
    private LinearLayout content;
    private LinearLayout addViews;
    private int paddingTop;
    private int paddingBottom;
    /**
     * May be null; the close button then only cancels the dialog.
     */
    private OnCloseItemListener onCloseItemListener;
    private List<FloatBallBean> data;

    static {
        // Static description of onClick, built once and turned into a join point on each backdrop
        // click.
        Factory factory = new Factory("FloatBallDialog.java", FloatBallDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.ball.FloatBallDialog",
                "android.view.View", "v", "", "void"), 178);
    }

    public interface OnCloseItemListener {
        void onItemClose(FloatBallBean bean);
    }

    public void setOnCloseItemListener(OnCloseItemListener onCloseItemListener) {
        this.onCloseItemListener = onCloseItemListener;
    }

    /**
     * Package-level access so FloatBallDialog$1 can read the private listener.
     */
    static OnCloseItemListener getOnCloseItemListener(FloatBallDialog dialog) {
        return dialog.onCloseItemListener;
    }

    public FloatBallDialog(Context context) {
        this(context, 0);
    }

    /**
     * Theme 0 makes Dialog fall back to the context's default dialog theme.
     */
    private FloatBallDialog(Context context, int theme) {
        super(context, theme);
    }

    public void show(List<FloatBallBean> list, int top, int gravity) {
        // Works on a copy, so the caller's list keeps its order; a null list throws before
        // anything is shown.
        data = new ArrayList<>(list.size());
        data.addAll(list);
        // Newest first: values 300 and 500 end up as 500, 300. Long.compare avoids the overflow
        // that subtracting longs into an int could cause.
        Collections.sort(data, (o1, o2) -> Long.compare(o2.getFirstRecordTime(), o1.getFirstRecordTime()));
        // show() must run first, since the first show calls onCreate, which assigns addViews,
        // content and layout_6 for addView.
        show();
        addView(top, gravity);
    }

    @Override
    public void cancel() {
        // Relies on onCreate having assigned addViews.
        addViews.removeAllViews();
        super.cancel();
    }

    private void addView(int top, int gravity) {
        // Drops the rows of any earlier show, so calling show again does not stack duplicates.
        addViews.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            FloatBallBean bean = data.get(i);
            View view = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.dialog_floatball_item, addViews, false);
            LinearLayout layout = view.findViewById(R.id.layout);
            LoaderImageView image = view.findViewById(R.id.image);
            TextView name = view.findViewById(R.id.name);
            TextView time = view.findViewById(R.id.time);
            RelativeLayout rlClose = view.findViewById(R.id.rlClose);
            // Only Gravity.LEFT gets the left background; every other value, RIGHT included, gets
            // the right one.
            layout.setBackground(AppContextHolder.getContext().getResources().getDrawable(gravity == Gravity.LEFT ? R.drawable.floatball_left_bg : R.drawable.floatball_right_bg));
            ImageOptions options = new ImageOptions();
            options.cacheEnabled = true;
            ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), image, bean.getEventIconUrl(), options, null);
            name.setText(bean.getBabyName());
            // A tap on the row body cancels without calling the close listener.
            layout.setOnClickListener(v -> {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), "layout 点击尚未实现");
                cancel();
            });
            // Each row gets its own listener bound to its own bean, so the callback reports the
            // entry that was tapped.
            rlClose.setOnClickListener(new FloatBallDialog$1(this, bean));
            addViews.addView(view);
        }
        content.setGravity(gravity);
        // Posted so it runs after layout, when content and layout_6 report real heights.
        content.post(() -> {
            int top2 = top + FloatBallWindowManager.getStatusHeight(getContext());
            LinearLayout.LayoutParams paramsck = (LinearLayout.LayoutParams) content.getLayoutParams();
            // If the column would reach the bottom padding, it is pinned above it, otherwise it is
            // kept below the top padding or shifted by the status bar height. With a root of 2000,
            // paddingBottom 150 and content 400: top 1800 gives 1450; top 100 with paddingTop 138
            // gives 138; top 500 with a 60 status bar gives 560.
            paramsck.topMargin = top + content.getHeight() >= layout_6.getHeight() - paddingBottom ? layout_6.getHeight() - paddingBottom - content.getHeight() : (top <= paddingTop ? paddingTop : top2);
            content.setLayoutParams(paramsck);
            for (int i = 0; i < addViews.getChildCount(); i++) {
                View child = addViews.getChildAt(i);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scalex = ObjectAnimator.ofFloat(child, "scaleX", new float[]{0.5f, 1f});
                ObjectAnimator scaley = ObjectAnimator.ofFloat(child, "scaleY", new float[]{0.5f, 1f});
                // Rows start at half size, shifted half their width toward the anchored side
                // (right for RIGHT, left otherwise) and half their height upward, then move into
                // place over 150 ms.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(child, "translationX", new float[]{child.getWidth() * (gravity == Gravity.RIGHT ? 1 : -1) * 0.5f, 0f});
                ObjectAnimator alphax = ObjectAnimator.ofFloat(child, "translationY", new float[]{-child.getHeight() * 0.5f, 0f});
                set.setDuration(150);
                set.setInterpolator(new LinearInterpolator());
                set.playTogether(scalex, scaley, alpha, alphax);
                set.start();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floatball);

        // No dim and a transparent background keep what is behind visible; MATCH_PARENT lets the
        // backdrop catch taps outside the rows.
        getWindow().setDimAmount(0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));

        layout_6 = findViewById(R.id.layout);
        content = findViewById(R.id.content);
        addViews = findViewById(R.id.add_views);

        layout_6.setOnClickListener(this);

        // Margins in pixels for addView: the column stays at least 46 sp below the top and 50 sp
        // above the bottom.
        paddingTop = DeviceUtils2.spToPx(getContext(), 46);
        paddingBottom = DeviceUtils2.spToPx(getContext(), 50);

        // The backdrop fades in over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_6, "alpha", new float[]{0f, 1f});
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Runs when the around advice proceeds; a backdrop tap only cancels and never calls the close
     * listener.
     */
    static final void onClickBody(FloatBallDialog dialog, View v, JoinPoint joinPoint) {
        dialog.cancel();
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure packs this dialog, the view and a new join point, so that AspectJFix can
            // run its around logic and then onClickBody.
            AspectJFix.getInstance().aroundOnClick(new FloatBallDialog$AjcClosure1(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Lets a checked Throwable leave onClick without wrapping; the RuntimeException return type
     * only allows the call to be written as throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
