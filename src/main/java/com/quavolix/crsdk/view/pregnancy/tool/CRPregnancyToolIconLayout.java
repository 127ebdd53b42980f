/*
 * Inflates a tool-item layout into this frame and fills it from a CRModel: tag and title text, and
 * a background image loaded by URL and stretched to fill the view. Tapping the whole item passes
 * the model to ViewUtil.clickAd. When the model asks for a close button, tapping that button
 * closes the ad and reports the model back through the callback. setData can be called again to
 * rebind, and each call replaces the click listeners.
 */
package com.quavolix.crsdk.view.pregnancy.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import app.AppContextHolder;

public class CRPregnancyToolIconLayout extends FrameLayout {

    private LoaderImageView mBg;
    private TextView mTvTitle;
    private TextView mTvTag;
    private View mVClose;

    public CRPregnancyToolIconLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRPregnancyToolIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRPregnancyToolIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the child views exist before setData runs. Passing true
     * attaches the inflated views directly under this frame.
     */
    private void initView(Context context) {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_layout_item_pregnancy_tool, this, true);
        mBg = findViewById(R.id.id_image);
        mTvTitle = findViewById(R.id.id_text);
        mVClose = findViewById(R.id.v_close);
        mTvTag = findViewById(R.id.tv_tag);
    }

    public void setData(final CRModel models, final WalletCallBack<CRModel> callBack) {
        // A null model leaves the earlier text, image and listeners in place.
        if (models == null) {
            return;
        }
        mTvTag.setText(models.getTag());
        mTvTitle.setText(models.getTitle());
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.enabled = true;
        // Placeholder and error use the same colour, so a missing or failed image shows as a plain
        // tile.
        options.placeholder = R.color.black_f;
        options.errorRes = R.color.black_f;
        options.placeholderRes = R.color.black_f;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), mBg, models.getBgImage(), options, null);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtil.clickAd(getContext(), models, true);
            }
        });
        // Visibility is set in both branches so a reused view never keeps the button from an
        // earlier model.
        if (models.showCloseBtn()) {
            mVClose.setVisibility(VISIBLE);
            mVClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback the tap does nothing, and closeAD is not called either.
                    if (callBack != null) {
                        CommonManager.closeAD(models);
                        callBack.onResult(models);
                    }
                }
            });
        } else {
            mVClose.setVisibility(GONE);
        }
    }
}
