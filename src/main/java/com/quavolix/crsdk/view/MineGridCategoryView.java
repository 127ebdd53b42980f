/*
 * Renders one category entry: an image, a colored title, a subtitle and a tag label, laid out for
 * a one- or two-column grid fixed at construction. initView sizes the image and margins from the
 * column count, and setData binds a model and installs a CategoryClickListener. checkModifyTag and
 * getKey track a per-item timestamp in app preferences that expires the tag after 24 hours. The
 * click path writes to the same key and calls setAdTag to refresh the label.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class MineGridCategoryView extends RelativeLayout {
    private Context mContext;
    private FrameLayout mFrameContainer;
    private LoaderImageView mLoaderImageView;
    private TextView mTvTag;
    private TextView mTvTitle;
    private TextView mTvSubTitle;

    private LinearLayout lContainer;
    /**
     * Only the value 1 is treated as one column; every other value takes the two-column sizes and
     * colors.
     */
    private int colum = 1;

    public MineGridCategoryView(Context context,int colum) {
        super(context);
        this.mContext = context;
        this.colum = colum;
        initView(context);
    }

    public MineGridCategoryView(Context context, AttributeSet attrs,int colum) {
        super(context, attrs);
        this.mContext = context;
        this.colum = colum;
        initView(context);
    }

    /**
     * Looks up the time stored for this item, passing the current time as the fallback. It clears
     * tag_title once more than 86,400,000 ms (24 hours) have passed; otherwise, with b true, it
     * may write the current time.
     */
    public static void checkModifyTag(Context context, CRModel model, boolean b) {
        String key = getKey(model);
        long currentTimeMillis = System.currentTimeMillis();
        Object value = SPUtil.getAppParam(context, key, currentTimeMillis);
        if (value instanceof Long) {
            Long time = (Long) value;
            // Example: after a click has stored 0, any later check has now > 0 + 86,400,000, so
            // the tag is emptied.
            if (currentTimeMillis > time + 60 * 60 * 24 * 1000) {
                // 超过24小时
                model.tag_title = "";
            } else {
                if (b && time == currentTimeMillis) {
                    // 尚未记录时间时，记录当前时间
                    SPUtil.setAppParam(key, currentTimeMillis);
                }
            }
        }
    }

    /**
     * Combines the category-item position id with the item's material_id, so each item has its own
     * stored time. The click listener reads the same key.
     */
    static String getKey(CRModel model) {
        String key = ViewUtil.getPositionKey(CR_ID.MY_TAB_CATEGORY_ITEM,String.valueOf(model.material_id));
        return key;
    }

    /**
     * Looks the name up among the drawables of the application package; Resources.getIdentifier
     * returns 0 when no such drawable exists.
     */
    private int getResource(Context context, String imageName) {
        Context appContext = context.getApplicationContext();
        // 获取图片资源

        return context.getResources().getIdentifier(imageName, "drawable", appContext.getPackageName());
    }

    private void initView(Context context) {
        View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_mine_category_banner,
                        this,
                        true);
        mFrameContainer = (FrameLayout)rootView.findViewById(R.id.container);
        mLoaderImageView = (LoaderImageView)rootView.findViewById(R.id.iv_mine_banner);
        mTvTag = rootView.findViewById(R.id.prompt_new);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvSubTitle = rootView.findViewById(R.id.tv_sub_title);
        lContainer = rootView.findViewById(R.id.l_container);

        // All sizes are converted from dp to pixels up front; the branches below then choose the
        // image width, image height and the frame margins.
        int w = DeviceUtils2.dpToPx(getContext(), 80);
        int imageW = DeviceUtils2.dpToPx(getContext(), 60);
        int right = DeviceUtils2.dpToPx(getContext(), 25);
        int h = DeviceUtils2.dpToPx(getContext(), 68);
        int doubleTitleTopMargin = DeviceUtils2.dpToPx(getContext(), 15);
        int imageMargin = DeviceUtils2.dpToPx(getContext(), 0);
        if (colum == 1) {
            // 一列
            imageW = (int)(w*(16f/9));
            imageMargin = DeviceUtils2.dpToPx(getContext(), 20);
            doubleTitleTopMargin = 0;
        } else {
            // 两列
            w = imageW;
            right = doubleTitleTopMargin;
            // 标签距离上方的距离
            FrameLayout.LayoutParams topTagParam = (FrameLayout.LayoutParams)mTvTag.getLayoutParams();
            topTagParam.topMargin = 0;
            mTvTag.setLayoutParams(topTagParam);
            // 标题容器高度
            FrameLayout.LayoutParams containerParam = (FrameLayout.LayoutParams)lContainer.getLayoutParams();
            containerParam.height = h;
            lContainer.setLayoutParams(containerParam);
        }
        // 设置图片大小
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mLoaderImageView.getLayoutParams();
        // Width takes imageW and height takes w, which makes the one-column image wider than it is
        // tall.
        layoutParam.width = imageW;
        layoutParam.height = w;
        layoutParam.leftMargin = imageMargin;
        mLoaderImageView.setLayoutParams(layoutParam);

        // 左右边距
        LayoutParams layoutParams = (LayoutParams)mFrameContainer.getLayoutParams();
        layoutParams.rightMargin = right;
        // doubleTitleTopMargin is reused as the frame's left margin: 0 for one column, 15dp for
        // two.
        layoutParams.leftMargin = doubleTitleTopMargin;
        mFrameContainer.setLayoutParams(layoutParams);

    }

    private void setAdSubTitle(CRModel adModel) {
        // The subtitle view is hidden when the content is null or empty; its grey shade depends on
        // the column count.
        String subTitle = adModel.getContent();
        mTvSubTitle.setText(subTitle);
        mTvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);

        if (colum == 1) {
            // 一列 #888888
            mTvSubTitle.setTextColor(Color.parseColor("#888888"));
        } else {
            // #999999
            mTvSubTitle.setTextColor(Color.parseColor("#999999"));
        }
    }

    final void setAdTag(CRModel adModel) {
        String tag = adModel.getTag();
        mTvTag.setText(tag);
        mTvTag.setVisibility(TextUtils.isEmpty(tag) ? GONE : VISIBLE);
    }

    /**
     * In one column, titles alternate by position: even positions are pink and odd ones purple.
     * Two columns use a single dark color.
     */
    private void setAdTitle(CRModel model,int position) {
        String title = model.getTitle();
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);

        if (colum == 1) {
            // 一列
            if (position%2 == 0) {
                // 偶数 粉色 #FF74B9
                mTvTitle.setTextColor(Color.parseColor("#FF74B9"));
            } else {
                // 紫色 #B284E6
                mTvTitle.setTextColor(Color.parseColor("#B284E6"));
            }
        } else {
            // #323232
            mTvTitle.setTextColor(Color.parseColor("#323232"));
        }

    }

    private void setMaxEms(TextView textView,int maxLines){
        textView.setSingleLine(false);
        textView.setMaxLines(1);
        textView.setMaxEms(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    /**
     * An empty URL hides the image view instead of loading anything. The decode size comes from
     * the view's current layout params, so the view must be sized first; for this class's image,
     * initView has already done that.
     */
    public static void setSmallImage(Context context, String url, LoaderImageView mLoaderImageView) {
        if (TextUtils.isEmpty(url)) {
            mLoaderImageView.setVisibility(View.GONE);
            return;
        }
        mLoaderImageView.setVisibility(View.VISIBLE);
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.enabled = true;
        options.placeholderColor = SkinManager2.getInstance().getColor(R.color.white_an);
        options.backgroundColor = SkinManager2.getInstance().getColor(R.color.black_f);
        ViewUtil.setFailedPlaceholder(options);
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ViewGroup.LayoutParams params = mLoaderImageView.getLayoutParams();
        options.width = params.width;
        options.height = params.height;
        ImageLoader.getInstance().displayImage(context, mLoaderImageView, url, options, null);
    }

    /**
     * Scales the two-column width by the height/width ratio. For width 200 and height 300 with a
     * 495px column, the result is (int)(495 * 1.5) = 742.
     */
    protected int getImageViewHeight(Context mContext, float width, float height) {
        float scale = height / width;
        float realWidth = getImageViewWidth(mContext);
        return (int) (realWidth * scale);
    }

    /**
     * Column width for two columns with 10dp of padding at both edges and between them: on a
     * 1080px screen at 3x density, (1080 - 3*30) / 2 = 495.
     */
    protected int getImageViewWidth(Context mContext) {
        int padding = DeviceUtils2.dpToPx(mContext.getApplicationContext().getApplicationContext(), 10);
        return (int) ((DeviceUtils2.getScreenWidth(mContext.getApplicationContext().getApplicationContext()) - 3*padding) / 2f);
    }

    /**
     * A null model leaves the view unchanged. Only the first image is shown, and a null or empty
     * image list leaves the image view as it was. The click listener is replaced on every bind, so
     * it always refers to the current model.
     */
    public void setData(CRModel model, OnCRClickListener listener,int position) {
        if (model == null) {
            return;
        }
        List<String> images = model.getImages();
        if (images != null && images.size() > 0) {
            String url = images.get(0);
            setSmallImage(mContext, url, mLoaderImageView);
        }

        setOnClickListener(new CategoryClickListener(this,listener,model));
        setAdTag(model);
        setAdTitle(model,position);
        setAdSubTitle(model);
    }

}
