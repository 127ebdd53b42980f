/*
 * Lays out a VoteProgressBar with a text label on each side, inflated from
 * layout_vote_progress_wrap through the skin ViewFactory inflater, and forwards progress, label
 * text and skin refreshes to those children. getProgress, setProgress and refreshSkin check for
 * missing children; the label setters call the labels directly.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.R;

/**
 * 投票进度条封装
 *
 */
public class VoteProgressBarWrap extends RelativeLayout {

    private VoteProgressBar progressBar;  // 进度条
    private TextView leftTextView,  // 左边文字
            rightTextView; // 右边文字

    public VoteProgressBarWrap(Context context) {
        this(context, null);
    }

    public VoteProgressBarWrap(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressBarWrap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteProgressBarWrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = ViewFactory.getInstance(context.getApplicationContext()).getLayoutInflater();
        // Passing this as parent attaches the layout to this view, so root is this view and the
        // lookups below search its new children.
        View root = inflater.inflate(R.layout.layout_vote_progress_wrap, this);
        progressBar = (VoteProgressBar) root.findViewById(R.id.pro_bar);
        leftTextView = (TextView) root.findViewById(R.id.text_view_1);
        rightTextView = (TextView) root.findViewById(R.id.text_view_2);

    }

    /**
     * Rebuilds the bar's drawable from the current skin and resets both labels to black_c; each
     * child is skipped when the layout did not supply it.
     */
    public void refreshSkin() {
        if (progressBar != null) {
            progressBar.refreshTheme();
        }
        if (leftTextView != null) {
            leftTextView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
        }
    }

    /**
     * 获取进度条进度
     */
    public int getProgress() {
        // Returns 0 when the layout had no pro_bar view.
        return progressBar != null ? progressBar.getProgress() : 0;
    }

    /**
     * 设置左边文字
     */
    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    /**
     * 设置进度条进度
     */
    public void setProgress(int progress) {
        // A missing bar makes this call do nothing.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * 设置右边文字
     */
    public void setRightText(String text) {
        rightTextView.setText(text);
    }

}
