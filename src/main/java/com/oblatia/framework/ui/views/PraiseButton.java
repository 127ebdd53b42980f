package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A like button: a heart icon with the like count beside it. A tap asks the PraiseListener with
 * the state the tap would give; when the listener answers true the state flips and the count
 * moves by one. A liked button is only undone by a tap when setCanCancelPraise(true) was called.
 * Style 1 is the small variant (smaller count text); the unselected colour tints the count while
 * not liked.
 */
public class PraiseButton extends LinearLayout {

    public interface PraiseListener {
        /** Answers whether the tap may change the state to isPraise. */
        boolean onPraiseClick(boolean isPraise);
    }

    private ImageView ivPraise;
    private TextView tvPraiseCount;
    private PraiseListener praiseListener;
    private boolean praised;
    private int praiseCount;
    private boolean canCancelPraise;
    private int style;
    private int unselectColor = R.color.black_at;
    private int selectColor = R.color.community_praise_color;

    public PraiseButton(Context context) {
        this(context, null);
    }

    public PraiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivPraise = new ImageView(context);
        addView(ivPraise, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvPraiseCount = new TextView(context);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
        addView(tvPraiseCount, countParams);
        setOnClickListener(new ClickListener(this));
        refresh();
    }

    public void setOnPraiseButtonListener(PraiseListener listener) {
        this.praiseListener = listener;
    }

    public void setCanCancelPraise(boolean canCancelPraise) {
        this.canCancelPraise = canCancelPraise;
    }

    public void setStyle(int style) {
        this.style = style;
        refresh();
    }

    public TextView getTvPraiseCount() {
        return tvPraiseCount;
    }

    /** colorRes is a colour resource id. */
    public void setUnselect_color(int colorRes) {
        this.unselectColor = colorRes;
        refresh();
    }

    public void setPraiseState(boolean praised) {
        this.praised = praised;
        refresh();
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraiseCount(int count) {
        this.praiseCount = Math.max(count, 0);
        refresh();
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    private void refresh() {
        ivPraise.setImageResource(praised ? R.drawable.content_action_like_sel : R.drawable.content_action_like_nor);
        tvPraiseCount.setText(praiseCount > 0 ? String.valueOf(praiseCount) : "");
        tvPraiseCount.setHint(praiseCount > 0 ? "" : "赞");
        tvPraiseCount.setTextColor(getResources().getColor(praised ? selectColor : unselectColor));
        if (style == 1) {
            tvPraiseCount.setTextSize(10);
        }
    }

    void handleClick() {
        if (praised && !canCancelPraise) {
            return;
        }
        boolean target = !praised;
        if (praiseListener != null && !praiseListener.onPraiseClick(target)) {
            return;
        }
        praised = target;
        praiseCount = Math.max(praiseCount + (target ? 1 : -1), 0);
        refresh();
    }

    /** Tap on the button; the tap runs through AspectJFix's click advice like every other click. */
    static class ClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart;
        final PraiseButton owner;

        static {
            Factory factory = new Factory("PraiseButton.java", ClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.oblatia.framework.ui.views.PraiseButton$ClickListener", "android.view.View", "v", "", "void"), 0);
        }

        ClickListener(PraiseButton owner) {
            this.owner = owner;
        }

        static final void onClickBody(ClickListener listener, View v, JoinPoint joinPoint) {
            listener.owner.handleClick();
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                AspectJFix.getInstance().aroundOnClick(
                        new PraiseButtonClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }
    }
}
