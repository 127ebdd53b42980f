/*
 * Header widget that shows a box icon with a red count badge. The constructor inflates the notice
 * layout into this view and looks up the badge and box views. setCount hides the whole widget for
 * counts of zero or less and otherwise delegates to updateCount. updateCount draws a 16dp round
 * dot for counts under 100 and a wider 28 by 16 dp oval reading 99+ beyond that.
 */
package com.oblatia.framework.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.BackgroundUtils;

public class HeadNoticeCommon extends RelativeLayout {
    Context context;
    View rootView;
    private TextView countView; // 消息个数
    private ImageView boxView;

    public HeadNoticeCommon(Context context) {
        this(context, null);
    }

    public HeadNoticeCommon(Context context, AttributeSet attrs) {
        // Inflates the notice layout into this widget before findViews, which reads its children
        // from rootView, so the order matters.
        super(context, attrs);
        this.context = context;
        rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_base_header_notice, this, true);
        findViews();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 16dp at density
     * 2.75 gives 44.0 + 0.5 = 44.5, which becomes 44.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Resizes the badge to 16 by 16 dp and shows it; a resid of zero or less falls back to the big
     * red dot drawable.
     */
    private void setupDot(Context context, TextView view, int resid) {
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        para.width = dpToPx(context, 16);
        para.height = dpToPx(context, 16);
        if (resid > 0) {
            BackgroundUtils.setBackground(context, view, resid);
        } else {
            BackgroundUtils.setBackground(context, view, R.drawable.apk_big_red_dot_bg);
        }
        view.setVisibility(VISIBLE);
        view.requestLayout();
    }

    /**
     * Counts of zero or less hide the badge view. Counts below 100 are shown as digits in a round
     * dot, and 100 or more become 99+ in a 28dp-wide oval; for example, 7 shows 7 and 150 shows
     * 99+.
     */
    private void updateCount(TextView view, int count, int attr, int resid) {
        if (count <= 0) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
        if (count < 100) {
            setupDot(context, view, attr);
            view.setText(count + "");
        } else {
            if (resid > 0) {
                BackgroundUtils.setBackground(context, view, attr);
            } else {
                BackgroundUtils.setBackground(context, view, R.drawable.apk_oval_red_dot_bg);
            }
            RelativeLayout.LayoutParams para2 = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            para2.width = dpToPx(context, 28);
            para2.height = dpToPx(context, 16);
            view.requestLayout();
            view.setText("99+");
        }
    }

    public void hide() {
        try {
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both lookups read rootView, so this works only after the constructor has inflated the
     * layout.
     */
    public void findViews() {
        countView = (TextView) rootView.findViewById(R.id.tvMsgCount_base);
        boxView = (ImageView) rootView.findViewById(R.id.ivBox_base);
    }

    /**
     * TODO 仅供设置 头部箱子的显示个数
     *
     * @param count
     */
    public void setCount(int count) {
        try {
            // A count of zero or less hides the whole header widget, not just the badge.
            if (count <= 0) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }
            // Passing 0 for both drawable ids makes updateCount use its default red dot and red
            // oval backgrounds.
            updateCount(countView, count, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBoxBackground() {
        BackgroundUtils.setBackground(context, boxView, R.drawable.apk_newsbg);
    }

    /**
     * 箱子点击事件
     *
     * @param listener
     */
    public void setNotifyClickListener(OnClickListener listener) {
        // boxView is bound in findViews during construction; the listener goes on the box icon
        // only, not on the badge.
        boxView.setOnClickListener(listener);
    }
}
