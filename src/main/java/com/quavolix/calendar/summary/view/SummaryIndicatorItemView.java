/*
 * Builds, in code, one vertical tab item for a paged summary view: a square icon on top, then a
 * row holding a one-line label with a small red dot to its left. Both children share one
 * RelativeLayout so the dot can be placed relative to the label's id. The two PageListener
 * callbacks that act swap the icon between the two ids stored by setIconResIds and recolour the
 * label. setIsRead hides or shows the dot, and setText fills the label.
 */
package com.quavolix.calendar.summary.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

import app.adapter.PageListener;

public class SummaryIndicatorItemView extends LinearLayout implements PageListener {
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int topPadding = 0;
    private int dotSize = 0;

    private ImageView imageView;
    private View readDotView;
    private TextView textView;

    /**
     * Index 0 is shown by onPageSelected and index 1 by onPageScrollStateChanged; both stay 0
     * until setIconResIds is called.
     */
    private int[] iconResIds = new int[2];

    public SummaryIndicatorItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With these values the icon is 48dp square, the label row is 86dp wide, and the 6dp dot
        // size doubles as the gap between icon and label.
        itemWidth = DeviceUtils2.dip2px(getContext(), 86);
        itemHeight = DeviceUtils2.dip2px(getContext(), 48);
        topPadding = DeviceUtils2.dip2px(getContext(), 8);
        dotSize = DeviceUtils2.dip2px(getContext(), 6);
        setPadding(0, topPadding, 0, 0);
        imageView = new ImageView(getContext());
        // Width and height are both itemHeight, so the icon box is square and narrower than the
        // 86dp label row.
        addView(imageView, new LinearLayout.LayoutParams(itemHeight, itemHeight));

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dotSize;
        addView(relativeLayout, layoutParams);

        textView = new TextView(getContext());
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The id must be set before the dot's LEFT_OF rule below, which finds the label by this
        // id; without it the dot has no anchor.
        textView.setId(R.id.summary_page_title_view_bottom_text);
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(textView, textViewLayoutParams);

        readDotView = new View(getContext());
        SkinManager2.getInstance().setViewBackground(readDotView, R.drawable.apk_oval_red_dot_bg);
        RelativeLayout.LayoutParams readDotViewLayoutParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
        readDotViewLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.summary_page_title_view_bottom_text);
        readDotViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 4dp right margin keeps the dot from touching the start of the label text.
        readDotViewLayoutParams.rightMargin = DeviceUtils2.dip2px(getContext(), 4);
        relativeLayout.addView(readDotView, readDotViewLayoutParams);
    }


    @Override
    public void onPageScrolled(int i, int i1, float v, boolean b) {

    }

    @Override
    public void onPageSelected(int position, int i1) {
        // Uses icon index 0 and colour black_a whatever position is passed in.
        imageView.setImageDrawable(SkinManager2.getInstance().getDrawable(iconResIds[0]));
        SkinManager2.getInstance().setTextColor(textView, R.color.black_a);
    }

    @Override
    public void onPageScrollStateChanged(int position, int i1) {
        // Uses icon index 1 and colour red_a whatever position is passed in.
        imageView.setImageDrawable(SkinManager2.getInstance().getDrawable(iconResIds[1]));
        SkinManager2.getInstance().setTextColor(textView, R.color.red_a);
    }

    @Override
    public void onPageOffsetUpdated(int i, int i1, float v, boolean b) {

    }

    /**
     * Only stores the ids; the icon is not refreshed until one of the two page callbacks above
     * runs.
     */
    public void setIconResIds(int firstPageIconResId, int pageIconResId) {
        iconResIds[0] = firstPageIconResId;
        iconResIds[1] = pageIconResId;
    }

    public void setIsRead(boolean read) {
        // GONE rather than INVISIBLE, so a read item's dot also stops taking space to the left of
        // the label.
        if (read) {
            readDotView.setVisibility(GONE);
        } else {
            readDotView.setVisibility(VISIBLE);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
