/*
 * Provides the shared shell for the "can eat or not" detail cards. The constructors inflate a
 * fixed layout holding a title, an ad tag, a close button, a choose button and a content
 * container, and subclasses fill the container. setData drives the flow: it hides the card on null
 * params, clears and rebuilds the content when needed, lets the subclass update it, then sets the
 * card click and the common title, tag, close and choose views. Subclasses supply initContentView
 * and updateContentView, and may override removeContentView to rebuild their content on every
 * bind.
 */
package com.quavolix.crsdk.view.eat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

public abstract class CRCanEatOrNotDetailBase extends LinearLayout {
    /**
     * This is read once when the class loads, in pixels, and being static final it never changes
     * afterwards.
     */
    public static final int sScreenWidth = AppContextHolder.getApplication().getResources().getDisplayMetrics().widthPixels;
    public static final int sPaddingLeftRight = AppContextHolder.getApplication().getResources().getDimensionPixelSize(R.dimen.dp_value_15);
    /**
     * For example, on a 1080 px wide screen where dp_value_15 resolves to 45 px, the width is 1080
     * - 4 * 45 = 900 px.
     */
    protected static final int sBigImageWidth = sScreenWidth - 4 * sPaddingLeftRight;

    protected View mViewRoot;

    private TextView mTvUserName;
    private TextView mTvUserTag;
    private LinearLayout mLlContent;
    private ImageView mIvClose;
    private TextView btnChoose;
    private RelativeLayout chooseContainer;
    /**
     * This is set to true after the first initContentView. While removeContentView returns false,
     * the content views are built once and later calls only update them.
     */
    protected boolean mHasInit = false;

    /**
     * Holds the values passed to setData, which forwards them unchanged to updateContentView.
     * mPosition starts at -1.
     */
    public static class Params {
        public CRModel mCRModel;
        public int mPosition = -1;
        public OnCRRemoveListener mRemoveListener;
        public CRRequestConfig mConfig;
    }

    public CRCanEatOrNotDetailBase(Context context) {
        super(context);
        initView(context);
    }

    public CRCanEatOrNotDetailBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRCanEatOrNotDetailBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view, so mViewRoot is the card itself.
        // Hiding mViewRoot therefore hides the whole card.
        mViewRoot = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_can_eat_detail_base, this, true);

        mLlContent = (LinearLayout) mViewRoot.findViewById(R.id.content_container);
        mTvUserName = (TextView) mViewRoot.findViewById(R.id.tv_user_name);
        mTvUserTag = (TextView) mViewRoot.findViewById(R.id.tv_tag);
        mIvClose = (ImageView) mViewRoot.findViewById(R.id.iv_close);
        btnChoose = (TextView) mViewRoot.findViewById(R.id.btn_choose);
        chooseContainer = (RelativeLayout) mViewRoot.findViewById(R.id.choose_container);
    }

    /**
     * 是否移除内容的view
     */
    protected boolean removeContentView() {
        return false;
    }

    /**
     * 增加类似于 （广告）的标签
     */
    protected void checkAdTagCommon(CRModel crModel) {
        if (mTvUserTag == null) {
            return;
        }
        mTvUserTag.setText(crModel.getTag());
        if (TextUtils.isEmpty(crModel.getTag())) {
            // INVISIBLE rather than GONE keeps the tag's space, so the row does not shift when a
            // model has no tag.
            mTvUserTag.setVisibility(View.INVISIBLE);
        } else {
            mTvUserTag.setVisibility(View.VISIBLE);
        }

    }

    protected void checkChoosebtn(CRModel crModel) {
        if (chooseContainer == null || btnChoose == null) {
            return;
        }
        btnChoose.setText(crModel.btn_txt);
        // The text is set before the check, so an empty btn_txt both clears the button text and
        // hides its whole container.
        if (TextUtils.isEmpty(crModel.btn_txt)) {
            chooseContainer.setVisibility(View.GONE);
        } else {
            chooseContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void checkClose(final CRModel crModel) {
        if (mIvClose == null) {
            return;
        }
        if (crModel.showCloseBtn()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setTag(crModel);
            mIvClose.setVisibility(View.GONE);
        }
        // A tap first hides the card locally and then asks CRController to close the ad. The
        // listener is attached even when the button is GONE, and each call replaces the previous
        // listener with one bound to the new model.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewRoot != null) {
                    mViewRoot.setVisibility(View.GONE);
                }
                CRController.getInstance().closeAD(crModel);
            }
        });
    }

    /**
     * 增加用户名称
     */
    protected void checkUserNameCommon(CRModel crModel) {
        if (mTvUserName == null) {
            return;
        }
        if (!StringUtils.isEmpty(crModel.title)) {
            mTvUserName.setText(crModel.title);
            mTvUserName.setVisibility(View.VISIBLE);
        } else {
            mTvUserName.setText("");
            mTvUserName.setVisibility(View.GONE);
        }
    }


    protected abstract void initContentView(Context context, LinearLayout viewContainer);

    protected abstract void updateContentView(Params parmams);

    protected boolean needInit() {
        // Initialisation is needed on the first call, and on every call when the subclass removes
        // its content, because the container has just been emptied.
        return !mHasInit || removeContentView();
    }

    /**
     * 必须传入params，可以通过重写
     */
    public void setData(Params params) {
        if (params == null) {
            setVisibility(View.GONE);
            return;
        }
        // Clearing comes before needInit, so a subclass that rebuilds each time gets an empty
        // container before initContentView inflates into it again.
        if (this.removeContentView()) {
            mLlContent.removeAllViews();
        }
        if (this.needInit()) {
            this.initContentView(this.getContext(), mLlContent);
            mHasInit = true;
        }
        // This runs even when the model is null so the subclass can reset its views. In that case
        // the click listener and the common views below keep their earlier state.
        updateContentView(params);
        final CRModel crModel = params.mCRModel;
        if (crModel == null) {
            return;
        }

        // The whole card becomes clickable, and the listener captures this call's model, replacing
        // any earlier one.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtil.clickAd(CRCanEatOrNotDetailBase.this.getContext(), crModel, true);
            }
        });

        checkUserNameCommon(crModel);
        checkAdTagCommon(crModel);
        checkClose(crModel);
        checkChoosebtn(crModel);
    }
}
