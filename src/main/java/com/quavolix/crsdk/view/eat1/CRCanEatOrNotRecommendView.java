/*
 * Builds a standalone recommendation ad row, separate from the detail base. The constructor
 * inflates an icon, title, tag, close button, divider and a label container. setData loads the
 * model's first image as a small icon and fills the header: the title parsed as HTML, the tag and
 * the close-button visibility. It then rebuilds the label row from can_eat_describe. Each label
 * gets one of three status drawables that are prepared once in the static block and shared by all
 * instances. The close button and divider are exposed through getters, and this class attaches no
 * close click listener itself.
 */
package com.quavolix.crsdk.view.eat1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import app.AppContextHolder;

/**
 * CRCanEatOrNotRecommendView
 * 推荐
 */
public class CRCanEatOrNotRecommendView extends RelativeLayout {

    private LoaderImageView iconImageView;
    /**
     * 用户名称view
     */
    private TextView mTvUserName;
    private TextView mTvUserTag;
    private LinearLayout llContainer;
    private ImageView iClose;
    private View dividerView;

    private static Drawable drawable1, drawable2, drawable3;

    static {
        Resources res = AppContextHolder.getApplication().getResources();
        drawable1 = res.getDrawable(R.drawable.eat_icon_nengchi);
        drawable2 = res.getDrawable(R.drawable.eat_icon_shenchi);
        drawable3 = res.getDrawable(R.drawable.eat_icon_bunengchi);
        // setCompoundDrawables uses the bounds as given, so each drawable needs explicit bounds
        // here or it would draw at zero size.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
    }

    public View getDividerView() {
        return dividerView;
    }

    public CRCanEatOrNotRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public CRCanEatOrNotRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRCanEatOrNotRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        View mImageContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_can_eat1_or_not_recommend, this, true);
        iconImageView = mImageContainer.findViewById(R.id.iv_icon);
        mTvUserName = mImageContainer.findViewById(R.id.tv_user_name);
        mTvUserTag = mImageContainer.findViewById(R.id.tv_user_tag);
        llContainer = mImageContainer.findViewById(R.id.llContainer);
        iClose = mImageContainer.findViewById(R.id.iv_close);
        dividerView = mImageContainer.findViewById(R.id.divider);
    }

    /**
     * 填充顶部公共布局
     */
    protected void checkAdTagCommon(CRModel entity) {
        if (mTvUserTag == null) {
            return;
        }
        if (entity == null) {
            return;
        }

        mTvUserTag.setText(entity.getTag());
        // INVISIBLE keeps the tag's space in the row when the tag is empty.
        if (TextUtils.isEmpty(entity.getTag())) {
            mTvUserTag.setVisibility(INVISIBLE);
        } else {
            mTvUserTag.setVisibility(VISIBLE);
        }
    }


    /**
     * 是否显示关闭按钮
     */
    protected void checkClose(CRModel entity) {
        if (iClose == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        // The model is stored as the close button's tag only when the button is hidden.
        if (entity.showCloseBtn()) {
            iClose.setVisibility(VISIBLE);
        } else {
            iClose.setTag(entity);
            iClose.setVisibility(GONE);
        }
    }


    /**
     * 填充顶部公共布局
     */
    protected void checkUserNameCommon(CRModel entity) {
        if (mTvUserName == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        // The paint belongs to this TextView, so fake bold stays on for every later title.
        TextPaint tp = mTvUserName.getPaint();
        tp.setFakeBoldText(true);

        if (entity.title != null && !StringUtils.isEmpty(entity.title)) {
            // The title is parsed as HTML, so markup in it renders as styling instead of literal
            // text.
            mTvUserName.setText(Html.fromHtml(entity.title));
            mTvUserName.setVisibility(VISIBLE);
        } else {
            mTvUserName.setText("");
            mTvUserName.setVisibility(GONE);
        }
    }

    /**
     * Types 1, 2 and 3 show the label with the matching shared drawable, and 0 hides it. Any other
     * value leaves the label visible without an icon; for example type 5 shows text only.
     */
    private void fillDarwable(int icon, TextView text) {
        switch (icon) {
            case 1:
                text.setVisibility(VISIBLE);
                text.setCompoundDrawables(drawable1, null, null, null);
                break;
            case 2:
                text.setVisibility(VISIBLE);
                text.setCompoundDrawables(drawable2, null, null, null);
                break;
            case 3:
                text.setVisibility(VISIBLE);
                text.setCompoundDrawables(drawable3, null, null, null);
                break;
            case 0:
                text.setVisibility(GONE);
                break;
        }
    }

    private void fillTopLayout(final CRModel model) {
        if (model == null) {
            return;
        }
        //用户名
        checkUserNameCommon(model);
        //入口区域标签
        checkAdTagCommon(model);

        //关闭按钮
        checkClose(model);
    }

    /**
     * No null check on model is needed because setData returns early on null.
     */
    private void fillLable(final CRModel model) {
        if (llContainer == null || getContext() == null) {
            return;
        }
        List<CRModel.CanEatDescribe> dataList = model.can_eat_describe;
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Existing labels are removed before rebuilding, so repeated setData calls do not stack
        // labels.
        llContainer.removeAllViews();
        // The dp values are converted to pixels once per fill and reused for every label.
        int leftMargin = DeviceUtils2.dpToPx(getContext(), 12.0F);
        int drawablePadding = DeviceUtils2.dpToPx(getContext(), 4.0F);
        for (int i = 0; i < model.can_eat_describe.size(); i++) {
            CRModel.CanEatDescribe entity = model.can_eat_describe.get(i);
            // Entries are skipped when null, when their text is empty or when their type is 0, so
            // fillDarwable's hide branch is not reached from here.
            if (entity == null || TextUtils.isEmpty(entity.eat_tip_text) || entity.eat_tip_type == 0) {
                continue;
            }
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setTextSize(13);
            textView.setText(entity.eat_tip_text);
            textView.setCompoundDrawablePadding(drawablePadding);
            textView.setIncludeFontPadding(false);
            textView.setMaxLines(1);
            // Each label stays on one line of at most 8 ems and is cut with an ellipsis at the
            // end.
            textView.setMaxEms(8);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(getContext().getResources().getColor(R.color.black_b));

            // Only entries after the first list position get the 12 dp left gap between labels.
            if (i != 0) {
                params.leftMargin = leftMargin;
            }
            textView.setLayoutParams(params);
            fillDarwable(entity.eat_tip_type, textView);
            llContainer.addView(textView);
        }
    }

    public void setData(CRModel model) {
        if (model == null) {
            return;
        }
        // Only the first image is used; with no images the icon keeps whatever it showed before.
        if (model.images != null && model.images.size() > 0) {
            ImageUtils.setSmallImage(getContext(), model.images.get(0), iconImageView, 4, 1, SkinManager2.getInstance().getColor(R.color.black_h));
        }
        fillTopLayout(model);
        fillLable(model);
    }

    public ImageView getiClose() {
        return iClose;
    }

    /**
     * Carries a position, config, model and remove listener; nothing in this class reads it.
     */
    public static class Params {
        public int mPosition = -1;

        public CRRequestConfig mConfig;

        public CRModel mCRModel;

        public OnCRRemoveListener mRemoveListener;
    }
}
