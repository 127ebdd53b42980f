package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * A live-broadcast ad row of the pregnancy home: title, ad tag and close button in the content
 * (vLayoutContent), with the gaps above it (iv_top_space, or iv_top_space_new on the new home)
 * and the line below it on the new home (iv_divider_new).
 */
public class CRPregnancyLiveItemView extends LinearLayout {
    public View iv_top_space;
    public View iv_top_space_new;
    public LinearLayout vLayoutContent;
    public View iv_divider_new;
    private final TextView mTvTitle;
    private final TextView mTvTag;
    private final ImageView mIvClose;

    public CRPregnancyLiveItemView(Context context) {
        this(context, null);
    }

    public CRPregnancyLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int space = DeviceUtils2.dpToPx(context, 8);
        int padding = DeviceUtils2.dpToPx(context, 12);
        iv_top_space = addSpace(context, space);
        iv_top_space_new = addSpace(context, space);

        vLayoutContent = new LinearLayout(context);
        vLayoutContent.setOrientation(VERTICAL);
        vLayoutContent.setPadding(padding, padding, padding, padding);
        addView(vLayoutContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvTitle = new TextView(context);
        mTvTitle.setMaxLines(2);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        vLayoutContent.addView(mTvTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mTvTag = new TextView(context);
        LayoutParams tagParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bottom.addView(mTvTag, tagParams);
        mIvClose = new ImageView(context);
        mIvClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int closeSize = DeviceUtils2.dpToPx(context, 16);
        bottom.addView(mIvClose, new LayoutParams(closeSize, closeSize));
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = space;
        vLayoutContent.addView(bottom, bottomParams);

        iv_divider_new = new View(context);
        SkinManager2.getInstance().setBackgroundColor(iv_divider_new, R.color.black_f);
        addView(iv_divider_new, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, DeviceUtils2.dpToPx(context, 0.5f))));
    }

    private View addSpace(Context context, int height) {
        View spaceView = new View(context);
        spaceView.setVisibility(GONE);
        addView(spaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return spaceView;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvTag() {
        return mTvTag;
    }

    /** The title; an empty one hides the line. */
    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * The ad's text tag when the row shows the tag as text; otherwise the tag view is hidden (the
     * tag is then drawn as an icon in the title).
     */
    public void setTag(boolean showTextTag, CRModel crModel) {
        String tag = crModel == null ? null : crModel.getTag();
        if (showTextTag && !TextUtils.isEmpty(tag)) {
            mTvTag.setText(tag);
            mTvTag.setVisibility(VISIBLE);
        } else {
            mTvTag.setVisibility(GONE);
        }
    }

    /** The close button, for ads that allow closing; a tap removes the ad at position. */
    public void setClose(CRModel crModel, final int position, final OnCRRemoveListener onRemoveListener) {
        if (crModel == null || crModel.has_shut_action != 1) {
            mIvClose.setVisibility(GONE);
            mIvClose.setOnClickListener(null);
            return;
        }
        mIvClose.setVisibility(VISIBLE);
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveListener != null) {
                    onRemoveListener.onRemoveAD(position);
                }
            }
        });
    }
}
