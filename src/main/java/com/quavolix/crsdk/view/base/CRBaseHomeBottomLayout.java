package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The bottom bar of a home feed ad: the ad tag, the advertiser's avatar and name, the action
 * button and the close button. Subclasses give the layout and its views.
 */
public abstract class CRBaseHomeBottomLayout extends LinearLayout {

    /** The look of the bar, named by a style key. */
    public static class BottomConfig {
        private String style;

        public BottomConfig withStyle(String style) {
            this.style = style;
            return this;
        }

        public String getStyle() {
            return style;
        }
    }

    protected BottomConfig mConfig;

    public CRBaseHomeBottomLayout(Context context) {
        super(context);
        init(context);
    }

    public CRBaseHomeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CRBaseHomeBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** Inflates getLayout() into this bar; subclasses look up their views after calling this. */
    protected void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
    }

    public abstract int getLayout();

    public abstract TextView getTvTips();

    public abstract TextView getTvTag();

    public abstract LoaderImageView getIvAvatar();

    public abstract TextView getTvUserName();

    public abstract View getVColse();

    public abstract View getCircle();

    public abstract DownLoadScheduleView getCallDownTitle();

    public abstract int getAvatarIconWH();

    /** Fills the bar from the ad: its tag, its advertiser name and its action text. */
    public void setData(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        checkAdTag(crModel);
        TextView userName = getTvUserName();
        if (userName != null && crModel.user != null && !TextUtils.isEmpty(crModel.user.screen_name)) {
            userName.setText(crModel.user.screen_name);
        }
        DownLoadScheduleView callDown = getCallDownTitle();
        if (callDown != null) {
            if (TextUtils.isEmpty(crModel.call_down_title)) {
                callDown.setVisibility(GONE);
            } else {
                callDown.setVisibility(VISIBLE);
                callDown.setText(crModel.call_down_title);
            }
        }
    }

    /** Shows the ad's tag text; hidden when the ad has none. */
    protected void checkAdTag(CRModel crModel) {
        TextView tag = getTvTag();
        if (tag == null) {
            return;
        }
        String text = crModel.getTag();
        tag.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        tag.setText(text);
    }

    protected void hideCircle() {
        View circle = getCircle();
        if (circle != null) {
            circle.setVisibility(GONE);
        }
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        View close = getVColse();
        if (close != null) {
            close.setOnClickListener(listener);
        }
    }

    public void resetBottomStyle(BottomConfig config) {
        mConfig = config;
    }

    /** The bar of a feed in the given card style: the new styles use the new-style look. */
    public void resetBottomStyle(NewsHomeViewType viewType) {
        resetBottomStyle(NewsHomeViewType.isNewType(viewType) ? new BottomConfig().withStyle("oblatia_new_style_1") : null);
    }

    /** The tips line is shown for video ads only. */
    public void showVideoTips(CRModel crModel, NewsHomeViewType viewType) {
        TextView tips = getTvTips();
        if (tips != null) {
            tips.setVisibility(crModel != null && crModel.isVideoType() ? VISIBLE : GONE);
        }
    }
}
