/*
 * Pager tab title that shows an icon and swaps its drawable through SkinManager2 as the pager
 * reports progress. The scrolled and scroll-state callbacks show the selected drawable, while the
 * selected and offset callbacks show the normal one. Both resource ids start at -1, and a swap is
 * skipped while its id is still -1, so the icon keeps the drawable from its inflated layout until
 * setIconResIds has been called.
 */
package com.oblatia.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblatia.community.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import app.adapter.PageListener;

public class IconPagerTitleView extends FrameLayout implements PageListener {
    private static final float SCALE_STEP = 0.12f;
    private ImageView iconView;
    private int normalResId = -1;
    private int selectResId = -1;

    public IconPagerTitleView(Context context) {
        this(context, null);
    }

    public IconPagerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconPagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.community_view_icon_pager_title, this);
        iconView = (ImageView) findViewById(R.id.iv_title);
    }


    @Override
    public void onPageScrolled(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (selectResId != -1) {
            SkinManager2.getInstance().setImageDrawable(iconView, selectResId);
        }
    }

    @Override
    public void onPageSelected(int index, int totalCount) {
        if (normalResId != -1) {
            SkinManager2.getInstance().setImageDrawable(iconView, normalResId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int index, int totalCount) {
        if (selectResId != -1) {
            SkinManager2.getInstance().setImageDrawable(iconView, selectResId);
        }
    }

    @Override
    public void onPageOffsetUpdated(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (normalResId != -1) {
            SkinManager2.getInstance().setImageDrawable(iconView, normalResId);
        }

    }

    /**
     * Takes two drawable resource ids; passing -1 for either one turns off the swaps that use it.
     */
    public void setIconResIds(int normalResId, int selectResId) {
        this.normalResId = normalResId;
        this.selectResId = selectResId;
    }

    public ImageView getIconImageView() {
        return iconView;
    }
}
