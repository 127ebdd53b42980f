/*
 * Abstract vertical layout for an ad item on a topic-detail screen. It inflates a shared base
 * layout holding a header, a title and a container, lets subclasses add views to the container,
 * and optionally inflates their own layout into it. setData binds a model to the header and the
 * title and attaches the click listener CRBaseTopicDetailItemLayout$1, which honours
 * customClickAd. Static sizes derived from the display are shared by all instances. init fills
 * them once at class load and recomputes them on each setData when the display width has changed.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

abstract public class CRBaseTopicDetailItemLayout extends MonitorEventLinearLayout {

    /**
     * Static, so every instance and subclass shares one set of values, all in pixels.
     */
    protected static int mImageWidth;
    protected static int mBottomMargin;
    protected static int mRangStart;
    protected static int mRangEnd;
    protected LinearLayout mContainer;
    private TextView mTvBaseTitle;
    protected CRTopicDetailHeaderItemLayout mViewHeader;

    static {
        init();
    }

    public CRBaseTopicDetailItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRBaseTopicDetailItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRBaseTopicDetailItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Image width is the display width minus 72 dp. For example, a 1080 px wide display at 3x
     * density gives 1080 - 216 = 864.
     */
    private static void init() {
        Application application = AppContextHolder.getApplication();
        int i = DeviceUtils2.getDisplayWidth(application) - DeviceUtils2.dpToPx(application, 72);
        // An unchanged width ends the method early. A change in display height alone therefore
        // leaves mRangEnd unchanged.
        if (mImageWidth == i) {
            return;
        }

        mImageWidth = i;
        mRangStart = DeviceUtils2.dpToPx(application, 75.0F);
        // mRangEnd is the display height minus 50 dp, and mRangStart is 75 dp from the top.
        mRangEnd = DeviceUtils2.getDisplayHeight(application) - DeviceUtils2.dpToPx(application, 50.0F);
        mBottomMargin = DeviceUtils2.dpToPx(application, 15);
    }

    /**
     * 获取布局id
     */
    abstract public int getLayout();

    protected void initContentView(Context context, LinearLayout container) {

    }

    /**
     * Runs from each constructor, before any subclass constructor body, so getLayout and
     * initContentView cannot rely on subclass fields.
     */
    protected void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        ViewFactory.from(context)
                .getLayoutInflater()
                .inflate(R.layout.cr_item_topicdetail_base, this, true);
        mContainer = (LinearLayout) findViewById(R.id.base_container);
        mTvBaseTitle = (TextView) findViewById(R.id.tv_base_title);

        // The hook runs on the empty container, before any subclass layout is added to it.
        initContentView(context, mContainer);

        // A getLayout of 0 means no extra layout is inflated.
        if (getLayout() != 0) {
            ViewFactory.from(context)
                    .getLayoutInflater()
                    .inflate(getLayout(), mContainer, true);
        }

        // The header is looked up after both inflations, so it can come from either layout. It may
        // be null, and setData checks for that.
        mViewHeader = (CRTopicDetailHeaderItemLayout) findViewById(R.id.base_head);
    }

    /**
     * Never returns null. A null or empty title becomes "".
     */
    protected String getTitle(CRModel model) {
        if (!TextUtils.isEmpty(model.getTitle())) {
            return model.getTitle();
        }
        return "";
    }

    protected String getContent(CRModel model) {
        if (!TextUtils.isEmpty(model.getContent())) {
            return model.getContent();
        }
        return "";
    }

    /**
     * Returns the first image URL, or "" when the list is null or empty.
     */
    protected String getMainImageUrl(CRModel model) {
        List<String> images = model.images;
        if (images != null && images.size() > 0) {
            return model.images.get(0);
        }
        return "";
    }

    public void setData(CRModel model, CRRequestConfig config) {
        if (model == null) {
            return;
        }

        // Rechecks the display width on each bind, so the shared sizes follow width changes.
        init();

        if (mViewHeader != null) {
            mViewHeader.setData(model);
        }

        String title = getTitle(model);
        // An empty title hides the title view. A later bind with a title shows it again.
        if (StringUtils.isEmpty(title)) {
            mTvBaseTitle.setVisibility(View.GONE);
        } else {
            mTvBaseTitle.setVisibility(View.VISIBLE);
            mTvBaseTitle.setText(title);
        }
        // A new listener on each bind replaces the previous one.
        setOnClickListener(new CRBaseTopicDetailItemLayout$1(this, model));
    }

    /**
     * 设置监听事件
     */
    protected void setListener() {

    }

    /**
     * 预留广告点击处理，CRBaseTopicDetailItemLayout.this
     * @return 如果返回true,则打点和广告打开sdk自己不管理
     */
    protected boolean customClickAd(CRModel model) {
        return false;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        if (mViewHeader != null) {
            // Does nothing when the base layout has no header.
            mViewHeader.setOnCloseClickListener(listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
