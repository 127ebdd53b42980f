/*
 * Bottom bar of a sponsored card that shows a tag label on either side of a title area and a
 * call-or-download button. initView looks up the content container, the button and the right-side
 * tag label, and creates the BottomHelper. The two-argument initData then registers the button
 * action through that helper and copies the model's tag text onto both tag labels, so initView
 * must run before it. Callers then pick which tag is visible, set text sizes and padding, and show
 * or hide the close button. Clicks are passed to AspectJFix as an around-closure that ends in
 * handleClick.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.helper.BottomHelper;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.base.CRBaseBottomView;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 左角标右侧标题广告卡片视图封装
 *
 */
public class CRSponsorBottomTitleView extends CRBaseBottomView {
    private static final String TAG = "AdSponsorBottomTitleView";

    private ViewGroup mBottomContent;
    private BottomHelper mBottomHelper;
    private DownLoadScheduleView mTvCallDown;

    private TextView mTvTagRight;

    public CRSponsorBottomTitleView(Context context) {
        super(context);
    }

    public CRSponsorBottomTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRSponsorBottomTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getTvTagRight() {
        return mTvTagRight;
    }

    public DownLoadScheduleView getDownLoadScheduleView() {
        return mTvCallDown;
    }

    @Override
    public int getLayout() {
        return R.layout.cr_sponsor_info_bottom_title;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mBottomContent = (ViewGroup) findView(R.id.v_bottom_content);
        mBottomHelper = new BottomHelper();
        // The casts throw ClassCastException if the layout's views at these ids are of another
        // type.
        mTvCallDown = (DownLoadScheduleView) findView(R.id.tv_call_down_title);
        mTvTagRight = (TextView) findView(R.id.tv_tuiguang_right);
    }

    @Override
    public void initData(CRModel model) {
        // Unlike the two-argument overload, this one neither registers the button nor copies the
        // tag text.
        super.initData(model);
    }

    @Override
    public void initData(CRModel baseModel, int position) {
        super.initData(baseModel, position);
        // A null model skips both steps, leaving the button and the tag labels unchanged.
        if (baseModel != null) {
            mBottomHelper.registerCallOrDown(baseModel, mTvCallDown);
            checkRightAdTag(baseModel);
        }
    }

    /**
     * 把广告标签文本同时设置到左右两个角标上
     */
    private void checkRightAdTag(final CRModel baseModel) {
        // When isNeedCustomTag is set, the tag text is left for other code to supply; both labels
        // must already be found.
        if (mTvTag != null && mTvTagRight != null && !isNeedCustomTag) {
            String tag = baseModel.getTag();
            mTvTagRight.setText(tag);
            mTvTag.setText(tag);
        }
    }

    public void setAdTagGravity(int gravity) {
        if (mTvTag != null && mTvTagRight != null) {
            // Any gravity other than Gravity.LEFT shows the right tag and hides the left one. LEFT
            // changes nothing, so it does not undo an earlier RIGHT call.
            if (gravity != Gravity.LEFT) {
                mTvTagRight.setVisibility(View.VISIBLE);
                mTvTag.setVisibility(View.GONE);
            }
            // Checked after the gravity step, so a custom tag hides both labels whatever gravity
            // is passed.
            if (isNeedCustomTag) {
                mTvTag.setVisibility(View.GONE);
                mTvTagRight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Size is in sp and also applies to the user name label, e.g. 10f gives all three labels 10sp
     * text.
     */
    public void setTagSize(float size) {
        if (mTvUserName != null) {
            mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTvTag != null) {
            mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (mTvTagRight != null) {
            mTvTagRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Built once when the class loads and reused for every click, describing execution of
     * onClick(View).
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CRSponsorBottomTitleView.java", CRSponsorBottomTitleView.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRSponsorBottomTitleView", "android.view.View", "v", "", "void"), 117);
    }

    // 点击事件交由切面包装后再执行 handleClick
    @Override
    public void onClick(View v) {
        try {
            // A new join point is made for each click, holding this view as both this and target,
            // and v as the argument.
            JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The state array order (this, v, join point) must match the casts in run below.
            aspectJFix.aroundOnClick(new AroundClosure(new Object[]{this, v, jp}) {
                @Override
                public Object run(Object[] args) {
                    Object[] state = (Object[]) this.state;
                    handleClick((CRSponsorBottomTitleView) state[0], (View) state[1], (JoinPoint) state[2]);
                    return null;
                }
            }.linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows whatever the advice throws, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(t);
        }
    }

    static final void handleClick(CRSponsorBottomTitleView thiz, View view, JoinPoint joinPoint) {

    }

    /**
     * 设置广告布局的内边距
     */
    public void setBottomContentPadding(int left, int top, int right, int bottom) {
        // Before initView has run this does nothing.
        if(mBottomContent!=null) {
            mBottomContent.setPadding(left, top, right, bottom);
        }
    }

    public void setClose(final CRModel baseModel, int position, OnCRRemoveListener listener) {
        // baseModel must not be null here, unlike in initData.
        if (baseModel.showCloseBtn()) {
            mVClose.setVisibility(View.VISIBLE);
            setOnCloseListener(baseModel, true, listener, position);
        } else {
            mVClose.setVisibility(View.GONE);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
