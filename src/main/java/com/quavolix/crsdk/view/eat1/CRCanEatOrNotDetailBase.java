/*
 * Forms the abstract ad card: a shared header (title, tag, close and choose buttons) plus a
 * content container that each subclass fills. The constructor inflates the frame, and setData
 * drives each refresh. On the first call, or on every call when removeContentView returns true,
 * setData clears and rebuilds the body. It then always asks the subclass to update it, and, when a
 * model is present, fills the header and wires the card and close clicks. Screen-derived sizes are
 * static and read once from application resources.
 */
package com.quavolix.crsdk.view.eat1;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * 广告“能不能吃”
 */
public abstract class CRCanEatOrNotDetailBase extends LinearLayout {
    public static final int sScreenWidth;
    public static final int sPaddingLeftRight;
    protected static final int sBigImageWidth;

    static {
        // Computed once when the class loads, so these sizes do not follow later screen-width
        // changes.
        Resources resources = AppContextHolder.getApplication().getResources();
        sScreenWidth = resources.getDisplayMetrics().widthPixels;
        sPaddingLeftRight = resources.getDimensionPixelSize(R.dimen.dp_value_15);
        // Leaves four paddings of margin; for example a 1080 px screen with a 45 px dimension
        // gives 1080 - 180 = 900 px.
        sBigImageWidth = sScreenWidth - sPaddingLeftRight * 4;
    }

    private LinearLayout mLlContent;
    /**
     * 用户名称view
     */
    private TextView mTvUserName;
    private TextView mTvUserTag;
    private ImageView mIvClose;
    private TextView btnChoose;
    private RelativeLayout chooseContainer;
    protected View mViewRoot;
    /**
     * 是否初始化过
     */
    protected boolean mHasInit = false;

    public CRCanEatOrNotDetailBase(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CRCanEatOrNotDetailBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRCanEatOrNotDetailBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // Attaching to this makes mViewRoot the card itself, so hiding it in CloseClickListener
        // hides the whole card.
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_can_eat1_detail_base, this, true);
        mLlContent = mViewRoot.findViewById(R.id.content_container);
        mTvUserName = mViewRoot.findViewById(R.id.tv_user_name);
        mTvUserTag = mViewRoot.findViewById(R.id.tv_tag);
        mIvClose = mViewRoot.findViewById(R.id.iv_close);
        btnChoose = mViewRoot.findViewById(R.id.btn_choose);
        chooseContainer = mViewRoot.findViewById(R.id.choose_container);
    }

    /**
     * 填充顶部公共布局
     */
    protected void checkAdTagCommon(CRModel entity) {
        if (mTvUserTag == null) {
            return;
        }
        mTvUserTag.setText(entity.getTag());
        // INVISIBLE keeps the tag's space, so an empty tag does not shift the header the way GONE
        // would.
        if (TextUtils.isEmpty(entity.getTag())) {
            mTvUserTag.setVisibility(INVISIBLE);
        } else {
            mTvUserTag.setVisibility(VISIBLE);
        }
    }

    protected void checkChoosebtn(CRModel entity) {
        if (chooseContainer == null || btnChoose == null) return;
        btnChoose.setText(entity.btn_txt);
        // An empty btn_txt hides the whole choose container, not just the button.
        if (TextUtils.isEmpty(entity.btn_txt)) {
            chooseContainer.setVisibility(GONE);
        } else {
            chooseContainer.setVisibility(VISIBLE);
        }
    }


    /**
     * 是否显示关闭按钮
     */
    protected void checkClose(CRModel entity) {
        if (mIvClose == null) {
            return;
        }
        // The tag is stored only when the button is hidden; the click listener is replaced on
        // every call either way.
        if (entity.showCloseBtn()) {
            mIvClose.setVisibility(VISIBLE);
        } else {
            mIvClose.setTag(entity);
            mIvClose.setVisibility(GONE);
        }
        mIvClose.setOnClickListener(new CloseClickListener(entity));
    }

    /**
     * 填充顶部公共布局
     */
    protected void checkUserNameCommon(CRModel entity) {
        if (mTvUserName == null) {
            return;
        }
        if (!StringUtils.isEmpty(entity.title)) {
            mTvUserName.setText(entity.title);
            mTvUserName.setVisibility(VISIBLE);
        } else {
            mTvUserName.setText("");
            mTvUserName.setVisibility(GONE);
        }
    }

    //需要布局不同显示时为true
    protected boolean removeContentView() {
        return false;
    }

    protected boolean needInit() {
        return !mHasInit || removeContentView();
    }

    protected abstract void initContentView(Context context, LinearLayout linearLayout);

    protected abstract void updateContentView(Params params);

    /**
     * updateContentView runs even when mCRModel is null, so subclasses must handle a null model;
     * header and click wiring happen only when a model exists.
     */
    public void setData(Params params) {
        if (params == null) {
            setVisibility(GONE);
            return;
        }
        // Clearing must happen before initContentView so a rebuilt body is not appended to the old
        // one.
        if (removeContentView()) {
            mLlContent.removeAllViews();
        }
        if (needInit()) {
            initContentView(getContext(), mLlContent);
            mHasInit = true;
        }
        updateContentView(params);
        if (params.mCRModel == null) {
            return;
        }
        //广告通用
        setOnClickListener(new ClickAdListener(params.mCRModel));
        //用户名
        checkUserNameCommon(params.mCRModel);
        //入口区域标签
        checkAdTagCommon(params.mCRModel);
        //关闭按钮
        checkClose(params.mCRModel);
        //选择按钮
        checkChoosebtn(params.mCRModel);
    }


    /**
     * Carries the data for one card; setData itself reads only mCRModel, and mPosition is -1 until
     * set.
     */
    public static class Params {
        public int mPosition = -1;

        public CRRequestConfig mConfig;

        public CRModel mCRModel;

        public OnCRRemoveListener mRemoveListener;
    }

    private class ClickAdListener implements OnClickListener {
        final CRModel model;

        ClickAdListener(CRModel model) {
            this.model = model;
        }

        @Override
        public void onClick(final View view) {
            ViewUtil.clickAd(getContext(), model, true);
        }
    }

    private class CloseClickListener implements OnClickListener {
        final CRModel crModel;

        CloseClickListener(CRModel crModel) {
            this.crModel = crModel;
        }

        @Override
        public void onClick(View v) {
            // The card is hidden locally before the controller is told to close the ad.
            if (mViewRoot != null) {
                mViewRoot.setVisibility(GONE);
            }
            CRController.getInstance().closeAD(crModel);
        }
    }
}
