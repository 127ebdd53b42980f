/*
 * Builds a rounded ad card. The constructor inflates the shared layout into this view and keeps
 * its header, title, placeholder and content container, and each setData binds one ad model to
 * them. setData first refreshes sizes through initSize and fills the header and title. It then has
 * the subclass build its content once (or on every bind, when removeContentView says so) through
 * initContentView, and refills it through updateContentView. A click first reports third-party
 * statistics, then lets customClickAd take over or falls back to the common ad click.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.Experiment;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRDividingLine;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.quavolix.crsdk.view.circleexperiment.CRCircleHead;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Base of the rounded feed ad cards of the community feed, drawn for a layout test group
 * (Experiment): header, title and the subclass's content (pictures or video). Sizes are worked
 * out per view in initSize, before each setData lays out its content.
 */
public abstract class CRCircleBase2 extends MonitorEventLinearLayout {
    /**
     * Set once initContentView has run; while removeContentView is false, later binds only call
     * updateContentView on the views built the first time.
     */
    protected boolean mHasInit = false;
    /**
     * Never null: both the constructor and setExperiment fall back to Experiment.DEFAULT.
     */
    protected Experiment mExperiment = Experiment.DEFAULT;
    /**
     * Zero until the first setData, since initSize fills this and mPaddingLeftRight at the start
     * of each bind.
     */
    protected int mScreenWidth;
    protected int mPaddingLeftRight;
    private LinearLayout mLlContainer;
    private CRCircleHead mViewHead;
    private View mViewPlaceholder;
    TextView mTvTitle;

    public CRCircleBase2(Context context) {
        this(context, Experiment.DEFAULT);
    }

    public CRCircleBase2(Context context, Experiment experiment) {
        super(context);
        setOrientation(VERTICAL);
        if (experiment != null) {
            mExperiment = experiment;
        }
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so root is this card itself and the lookups below
        // search its own children.
        View root = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_base2, this, true);
        CRDividingLine topLine = root.findViewById(R.id.top_line);
        CRDividingLine bottomLine = root.findViewById(R.id.bottom_line);
        mViewHead = root.findViewById(R.id.head);
        mTvTitle = root.findViewById(R.id.title);
        mViewPlaceholder = root.findViewById(R.id.placeholder);
        mLlContainer = root.findViewById(R.id.image_container);
        // The layout's bottom row is hidden for every card of this kind.
        root.findViewById(R.id.bottom).setVisibility(GONE);
        topLine.setState(false, false);
        bottomLine.setState(true, false);
    }

    public void setExperiment(Experiment experiment) {
        mExperiment = experiment == null ? Experiment.DEFAULT : experiment;
    }

    /** Works out the sizes the content uses: the screen width and the card's side padding. */
    protected void initSize() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mPaddingLeftRight = getResources().getDimensionPixelSize(R.dimen.circle_ad_padding_lr2);
    }

    /**
     * True only when the container itself is VISIBLE and at least one child is VISIBLE; a null,
     * hidden or empty container gives false.
     */
    private boolean hasVisibleChild(ViewGroup container) {
        if (container == null || container.getVisibility() != VISIBLE) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v != null && v.getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void setData(final Params params, OnRemoveCRListener onRemoveCRListener) {
        // Sizes come first so that initContentView and updateContentView below see the current
        // screen width and padding.
        initSize();
        mViewHead.setData(params.mCRModel, onRemoveCRListener);
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, GONE);
        CRCircleBase.setTitleColor(params.mCRModel, mTvTitle);
        // Asked once per bind; when true, the old content is removed and built again.
        boolean remove = removeContentView();
        if (remove) {
            mLlContainer.removeAllViews();
        }
        if (!mHasInit || remove) {
            initContentView(getContext(), mLlContainer);
            mHasInit = true;
        }
        updateContentView(params);
        // The placeholder shows only when there is both a title and visible content; a card with a
        // hidden title keeps it GONE however many pictures it has.
        mViewPlaceholder.setVisibility(mTvTitle.getVisibility() != GONE && hasVisibleChild(mLlContainer) ? VISIBLE : GONE);
        // Replaced on every bind, so a recycled card always clicks through with the params of its
        // latest bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Width and height are read when the click happens, not when the card is bound.
                final ClickParams clickParams = new ClickParams(getWidth(), getHeight(), CRCircleBase2.this);
                ViewUtil.clickAdThirdPartyStatistics(params.mCRModel, clickParams, new OriginalClickAction() {
                    @Override
                    public void onClick(Object o) {
                        if (!customClickAd(o, params.mCRModel)) {
                            ViewUtil.clickAd(getContext(), params.mCRModel, true, clickParams);
                        }
                        // Runs after the click is handled either way, so the title color is worked
                        // out again from the model.
                        CRCircleBase.setTitleColor(params.mCRModel, mTvTitle);
                    }
                });
            }
        });
        mViewHead.resetCircleHeader(1);
    }

    /** True when the content built before must be dropped and built again. */
    protected boolean removeContentView() {
        return false;
    }

    /**
     * Called from setData after initSize, only on the first bind or when removeContentView is
     * true; it must add the content views to vgRoot.
     */
    protected abstract void initContentView(Context context, LinearLayout vgRoot);

    /**
     * Called on every bind, after the content exists, to fill it from the new model.
     */
    protected abstract void updateContentView(Params params);

    /** A click the card handles itself (true), such as playing its video. */
    protected boolean customClickAd(Object target, CRModel crModel) {
        return false;
    }

    /** The view must already have layout params (it was added to a parent). */
    protected void setImageSize(LoaderImageView imageView, int width, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    public static class Params {
        /**
         * setData reads this without a null check, so both Params and its model must be set before
         * binding.
         */
        public CRModel mCRModel;
    }
}
