/*
 * Bottom bar with a title, a tag and a close button, built on CRBaseBottomView. The base class
 * supplies mTvTag and mVClose, and this class adds the title and its container from initView.
 * setData fills the base data, then the title, tag and close button. Clicks on the view itself go
 * through AspectJFix.aroundOnClick with a closure that ends in onClickBody.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.CRBaseBottomView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PregnancyBottomView extends CRBaseBottomView {
    /**
     * Built once in the static initializer and reused by every click on any instance.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private TextView mTvTitle;
    private View mViewRoot;

    static {
        initStaticParts();
    }

    public PregnancyBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PregnancyBottomView.java", PregnancyBottomView.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.PregnancyBottomView", "android.view.View", "v", "", "void"), 110);
    }

    static final void onClickBody(PregnancyBottomView this_, View v, JoinPoint thisJoinPoint) {
    }

    public View getIvClose() {
        return mVClose;
    }

    @Override
    public int getLayout() {
        return R.layout.view_pregnancy_bottom;
    }

    public TextView getTvTag() {
        return mTvTag;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // mTvTitle and mViewRoot stay null until initView runs; every title and padding setter
        // below depends on them.
        mTvTitle = (TextView) this.findView(R.id.tv_title);
        mViewRoot = this.findView(R.id.ll_title);
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经由切面处理，切面再执行 onClickBody
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The slot order must match the closure's casts: view, clicked View, join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PregnancyBottomView$OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void setClose(CRModel model, int position, OnCRRemoveListener onCRRemoveListener) {
        // Close-button visibility follows model.showCloseBtn(). This overload takes the position
        // from the caller and always passes layoutRow as true.
        if (model.showCloseBtn()) {
            mVClose.setVisibility(View.VISIBLE);
            setOnCloseListener(model, true, onCRRemoveListener, position);
        } else {
            mVClose.setVisibility(View.GONE);
        }
    }

    public void setContainerPadding(int left, int top, int right, int bottom) {
        mViewRoot.setPadding(left, top, right, bottom);
    }

    public void setData(CRModel crModel, int titleVisible, String title, boolean showTag, int position, OnCRRemoveListener onCRRemoveListener) {
        // A null model leaves the view as it was. Otherwise the base initData runs first, then the
        // title, tag and close button are applied.
        if (crModel == null) {
            return;
        }
        super.initData(crModel);
        setTitle(titleVisible, title);
        setTag(showTag, crModel);
        setClose(crModel, position, onCRRemoveListener);
    }

    public void setPaddingZero() {
        // Clears only the horizontal padding and keeps the current top and bottom.
        mViewRoot.setPadding(0, mViewRoot.getPaddingTop(), 0, mViewRoot.getPaddingBottom());
    }

    public void setTag(boolean showTag, CRModel crModel) {
        if (showTag) {
            mTvTag.setText(crModel.getTag());
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            mTvTag.setVisibility(View.GONE);
        }
    }

    public void setTagGravity(int tagGravity) {
        mTvTag.setGravity(tagGravity);
    }

    /**
     * titleVisible is a View visibility constant such as View.GONE. The text is set even when the
     * title is hidden.
     */
    public void setTitle(int titleVisible, String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(titleVisible);
    }

    public void setTitle(String title) {
        // A null or empty title hides the view and leaves its old text in place.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    public void setClose(CRModel model, boolean layoutRow, OnCRRemoveListener onCRRemoveListener) {
        if (model.showCloseBtn()) {
            mVClose.setVisibility(View.VISIBLE);
            // The position comes from the model's ordinal minus one. For example, ordinal 3 gives
            // position 2.
            setOnCloseListener(model, layoutRow, onCRRemoveListener, model.ordinal - 1);
        } else {
            mVClose.setVisibility(View.GONE);
        }
    }

    /**
     * Because of erasure, the cast does nothing, so checked exceptions escape onClick unchanged
     * and unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
