/*
 * Wraps an existing list Adapter and fills in the hooks MixtureBaseAdapter calls to mix ad rows
 * into it. These cover the original item count, an inserted layout (title, tag, close button,
 * optional image), an over layout (image only), the per-model rules and the choice between the two
 * layouts. onCreateViewHolder looks up the views. onBindInsertViewHolder and
 * onBindOverLayoutViewHolder fill them through setInsertImg or setOverImg, attach the $1–$5 click
 * listeners and size the image container. The listeners keep this adapter and their model, and the
 * close listeners change its data and call notifyDataSetChanged.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.common.CRViewHolder;
import com.quavolix.crsdk.business.adapter.common.MixtureBaseAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class NewCRSuggestAdapter extends MixtureBaseAdapter<NewCRSuggestAdapter.MyCRViewHolder> {

    /**
     * Wrapped adapter whose items form the base list; getOriginCount reads its count on each call.
     */
    private Adapter mAdapter;
    /**
     * Package-private because listeners $1 and $4 read it for ViewUtil.clickAd; it is also used
     * here for image loading and dp conversion.
     */
    Context mContext;

    public NewCRSuggestAdapter(Adapter adapter, Context context) {
        super(context);
        this.mAdapter = adapter;
        this.mContext = context;
    }

    /**
     * One holder type serves both layouts; imageClose, tvTag, tvSuggestName and ll_insert are
     * looked up only for viewType 0 and stay null otherwise.
     */
    public class MyCRViewHolder extends CRViewHolder{
        public TextView tvSuggestName, tvTag, imgtvTag; // 名称
        public LoaderImageView imgview, adImag;   // 不带文字的图片,广告图
        public LinearLayout ll_insert; //插入布局
        public  ImageView imageClose, imgImageClose;//插入布局的关闭
        public RelativeLayout mRelative;
        public FrameLayout adFrameLayout;
    }

    /**
     * Sets mRelative's width to a third of the display width and its height to 0.44 of that width,
     * each truncated to int. For example, a 1080 px display gives 360 x 158 px, since 360 × 0.44 =
     * 158.4. A null holder or a missing mRelative leaves the layout untouched.
     */
    private void adjustImagContiner(MyCRViewHolder cRViewHolder) {
        if (cRViewHolder == null) {
            return;
        }
        if (cRViewHolder.mRelative == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = cRViewHolder.mRelative.getLayoutParams();
        int displayWidth = DeviceUtils2.getDisplayWidth(cRViewHolder.mRelative.getContext());

        float p = 0.33333334f;

        //图片宽度占屏幕宽度的三分之一
        float width = displayWidth * p;
        layoutParams.width = (int) width;

        //图片高度根据图片的宽度自适应
        float h = 0.44f;
        int height = (int) (width * h);
        layoutParams.height = height;
        // Writing the changed params back makes the view lay out again at the new size.
        cRViewHolder.mRelative.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isOverLayout(CRModel cRModel) {
        // Only MENSTRUATION_TIPS__ITEM_IMG selects the over layout. The first test returns false
        // before the second, so MENSTRUATION_TIPS__ITEM wins if both ids ever report the same
        // value; every other position also gives false.
        if (cRModel.position == CR_ID.MENSTRUATION_TIPS__ITEM.value()) {
            return false;
        }
        return cRModel.position == CR_ID.MENSTRUATION_TIPS__ITEM_IMG.value();
    }

    @Override
    public int getOriginCount() {
        // Read live from the wrapped adapter, so changes to it show up on the next call.
        return mAdapter.getCount();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getInsertLayout() {
        return R.layout.new_cr_suggest_item_daily;
    }

    @Override
    public int getOverLayout() {
        return R.layout.new_cr_suggest_item_daily_image;
    }

    /**
     * True only for a non-null model with a non-null, non-empty image list.
     */
    private boolean isTextImage(CRModel cRModel) {
        if (cRModel == null)
            return false;

        List<String> images = cRModel.images;
        if (images != null && images.size() > 0) {
            return true;
        }
        return false;
    }

    public void setTextNumber(CRModel cRModel, MyCRViewHolder cRViewHolder) {
        // Narrows the title to 8 ems when an image shares the row and allows 14 ems otherwise.
        if (isTextImage(cRModel)) {
            cRViewHolder.tvSuggestName.setMaxEms(8);// 标题最大显示文字个数
            showImage(cRModel, cRViewHolder.imgview);
        } else {
            cRViewHolder.tvSuggestName.setMaxEms(14);
        }

    }

    /**
     * Loads only the first URL, with caching off and FIT_XY, which stretches the picture to the
     * view's bounds without keeping its aspect ratio. With no images it returns before calling the
     * loader and leaves the view as it was.
     */
    public void showImage(CRModel cRModel, LoaderImageView loaderImageView) {
        ImageOptions imageOptions= ViewUtil.getImageLoadParams() ;
        imageOptions.cacheEnabled = false;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        List<String> images = cRModel.images;
        String url = "";
        if (images != null && images.size() != 0) {
            url = images.get(0);
        }else{
            return;
        }
        ImageLoader.getInstance().loadImageWithUrl(mContext, loaderImageView, url, imageOptions, null);
    }

    /**
     * Image-layout views are looked up for every viewType, so each inflated layout must contain
     * img_iv_close or the setTag call throws. Both close buttons are tagged with the position
     * given here, and $2 and $3 read it back as the index to remove.
     */
    @Override
    public MyCRViewHolder onCreateViewHolder(View view, int viewType, int position) {
        MyCRViewHolder cViewHolder = new MyCRViewHolder();
        cViewHolder.adImag = (LoaderImageView) view.findViewById(R.id.img_ad_item_imag);
        cViewHolder.imgImageClose = (ImageView) view.findViewById(R.id.img_iv_close);
        cViewHolder.imgImageClose.setTag(position);
        cViewHolder.imgtvTag = (TextView) view.findViewById(R.id.img_ad_tvTag);
        cViewHolder.mRelative = (RelativeLayout) view.findViewById(R.id.re_img);
        if(viewType==0){
            cViewHolder.imageClose = (ImageView) view.findViewById(R.id.iv_close);
            cViewHolder.tvTag = (TextView) view.findViewById(R.id.ad_tvTag);
            cViewHolder.tvSuggestName = (TextView) view.findViewById(R.id.tv_suggest_name);
            cViewHolder.ll_insert = (LinearLayout) view.findViewById(R.id.rl_content);
            cViewHolder.imageClose.setTag(position);
        }
        return cViewHolder;
    }

    @Override
    public void onBindOverLayoutViewHolder(MyCRViewHolder cRViewHolder, CRModel cRModel) {
        // A null model leaves the recycled views showing whatever they were last bound to.
        if (cRModel == null) {
            return;
        }

        setOverImg(cRViewHolder, cRModel);
        //显示可操作的广告
        bindOvertOnclick(cRModel, cRViewHolder);
        // Runs even when setOverImg has just hidden mRelative, so the size is already set if a
        // later bind shows it.
        adjustImagContiner(cRViewHolder);
    }

    @Override
    public void onBindInsertViewHolder(MyCRViewHolder cRViewHolder, CRModel cRModel) {
        if (cRModel == null) {
            return;
        }
        // An empty or null title leaves the previous text in the recycled TextView.
        if (!TextUtils.isEmpty(cRModel.title)) {
            cRViewHolder.tvSuggestName.setText(cRModel.title);
        }
        setInsertImg(cRViewHolder, cRModel);
        // 显示可操作的广告
        bindInsertOnclick(cRModel, cRViewHolder);

        adjustImagContiner(cRViewHolder);
    }

    /**
     * 插入图片
     */
    public void setInsertImg(MyCRViewHolder cViewHolder, CRModel cRModel) {
        if (cRModel == null) {
            return;
        }
        // With images, the image container takes the place of the text row's tag and close button:
        // tvTag and imageClose are hidden, and imgtvTag and imgImageClose are used instead.
        // Without images, the container is hidden and the text row's own close button and tag are
        // used.
        List<String> images = cRModel.images;
        if (images != null && images.size() > 0) {
            cViewHolder.mRelative.setVisibility(View.VISIBLE);
            cViewHolder.tvTag.setVisibility(View.GONE);
            cViewHolder.imageClose.setVisibility(View.GONE);
            // A has_shut_action of 0 hides the close button; any other value shows it.
            if (cRModel.has_shut_action == 0) {
                cViewHolder.imgImageClose.setVisibility(View.GONE);
            } else {
                cViewHolder.imgImageClose.setVisibility(View.VISIBLE);
            }
            String tag = cRModel.getTag();
            // A null or empty tag hides the label instead of showing blank text.
            if (!TextUtils.isEmpty(tag)) {
                cViewHolder.imgtvTag.setVisibility(View.VISIBLE);
                cViewHolder.imgtvTag.setText(tag);
            } else {
                cViewHolder.imgtvTag.setVisibility(View.GONE);
            }
            showImage(cRModel, cViewHolder.adImag);
            if (cViewHolder.imgtvTag == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cViewHolder.imgtvTag.getLayoutParams();
            // The four tips_position values pin the label to a corner with 5 dp margins. Any other
            // value hides it and overrides the visibility chosen from the tag above.
            int tipPosition = cRModel.tips_position;
            if (tipPosition == 1) {
                // 1; 左上角
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                layoutParams.leftMargin = DeviceUtils2.dpToPx(mContext, 5f);
                layoutParams.topMargin = DeviceUtils2.dpToPx(mContext, 5f);
            }else if(tipPosition==2){
                // 2, 右上角
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                layoutParams.rightMargin = DeviceUtils2.dpToPx( mContext, 5f);
                layoutParams.topMargin = DeviceUtils2.dpToPx(mContext, 5f);
            }else if (tipPosition==3){
                // 3.左下角
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                layoutParams.leftMargin = DeviceUtils2.dpToPx( mContext, 5f);
                layoutParams.bottomMargin = DeviceUtils2.dpToPx( mContext, 5f);
            }else if (tipPosition==4){
                // 4.右下角
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                layoutParams.rightMargin = DeviceUtils2.dpToPx(mContext, 5f);
                layoutParams.bottomMargin = DeviceUtils2.dpToPx( mContext, 5f);
            }else {
                cViewHolder.imgtvTag.setVisibility(View.GONE);
            }
            cViewHolder.imgtvTag.setLayoutParams(layoutParams);
        } else {
            cViewHolder.mRelative.setVisibility(View.GONE);
            if (cRModel.has_shut_action == 0) {
                cViewHolder.imageClose.setVisibility(View.GONE);
            } else {
                cViewHolder.imageClose.setVisibility(View.VISIBLE);
            }
            String tag = cRModel.getTag();
            if (!TextUtils.isEmpty(tag)) {
                cViewHolder.tvTag.setVisibility(View.VISIBLE);
                cViewHolder.tvTag.setText(tag);
            } else {
                cViewHolder.tvTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 配图图片
     */
    public void setOverImg(MyCRViewHolder cViewHolder, CRModel cRModel) {
        if (cRModel == null) {
            return;
        }
        // Touches only image-layout views and none of the fields found just for viewType 0, so it
        // works on holders where those are null. Unlike setInsertImg, it still positions the label
        // when there are no images, while mRelative is hidden.
        List<String> images = cRModel.images;
        if (images != null && images.size() > 0) {
            cViewHolder.mRelative.setVisibility(View.VISIBLE);
            if (cRModel.has_shut_action == 0) {
                cViewHolder.imgImageClose.setVisibility(View.GONE);
            } else {
                cViewHolder.imgImageClose.setVisibility(View.VISIBLE);
            }
            String tag = cRModel.getTag();
            if (!TextUtils.isEmpty(tag)) {
                cViewHolder.imgtvTag.setVisibility(View.VISIBLE);
                cViewHolder.imgtvTag.setText(tag);
            } else {
                cViewHolder.imgtvTag.setVisibility(View.GONE);
            }
            showImage(cRModel, cViewHolder.adImag);
        } else {
            cViewHolder.mRelative.setVisibility(View.GONE);
        }
        if (cViewHolder.imgtvTag == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cViewHolder.imgtvTag.getLayoutParams();
        // tips_position values outside 1–4 hide the label even when getTag returned text.
        int tipPosition = cRModel.tips_position;
        if (tipPosition == 1) {
            // 1; 左上角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            layoutParams.leftMargin = DeviceUtils2.dpToPx(mContext, 5f);
            layoutParams.topMargin = DeviceUtils2.dpToPx(mContext, 5f);
        }else if(tipPosition==2){
            // 2, 右上角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            layoutParams.rightMargin = DeviceUtils2.dpToPx(mContext, 5f);
            layoutParams.topMargin = DeviceUtils2.dpToPx( mContext, 5f);
        }else if (tipPosition==3){
            // 3.左下角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            layoutParams.leftMargin = DeviceUtils2.dpToPx( mContext, 5f);
            layoutParams.bottomMargin = DeviceUtils2.dpToPx(mContext, 5f);
        }else if (tipPosition==4){
            // 4.右下角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            layoutParams.rightMargin = DeviceUtils2.dpToPx(mContext, 5f);
            layoutParams.bottomMargin = DeviceUtils2.dpToPx(mContext, 5f);
        }else {
            cViewHolder.imgtvTag.setVisibility(View.GONE);
        }
        cViewHolder.imgtvTag.setLayoutParams(layoutParams);
    }


    /**
     * 配图布局的点击事件
     */
    public void bindOvertOnclick(final CRModel cRModel, MyCRViewHolder cViewHolder) {
        // Each bind replaces the previous listeners, since a View holds one click listener, so
        // clicks act on the model bound last. The container opens the ad through $4, and the image
        // close button removes by cando_ad_tag through $5.
        if (cRModel == null) {
            return;
        }
        if (cViewHolder.mRelative == null)
            return;
        cViewHolder.mRelative.setOnClickListener(new NewCRSuggestAdapter$4(this, cRModel));
        cViewHolder.imgImageClose.setOnClickListener(new NewCRSuggestAdapter$5(this, cRModel));

    }

    /**
     * 插入布局的点击事件
     */
    public void bindInsertOnclick(final CRModel cRModel, MyCRViewHolder cViewHolder) {
        if (cRModel == null) {
            return;
        }
        // ll_insert is null for holders created with a viewType other than 0, so those get no
        // listeners here; when it is set, imageClose was found too. Both close buttons get removal
        // listeners that read the row index from their view tag.
        if (cViewHolder.ll_insert == null) {
            return;
        }
        cViewHolder.ll_insert.setOnClickListener(new NewCRSuggestAdapter$1(this, cRModel));

        cViewHolder.imageClose.setOnClickListener(new NewCRSuggestAdapter$2(this, cRModel));
        cViewHolder.imgImageClose.setOnClickListener(new NewCRSuggestAdapter$3(this, cRModel));
    }

    @Override
    public int makeInsertRules(CRModel cRModel) {
        // The insert rule is the model's ordinal, returned unchanged.
        return cRModel.ordinal;
    }

    @Override
    public String makeOverRules(CRModel cRModel) {
        // The over rule is cando_ad_tag, the same value $5 passes to removeUpataSource.
        return cRModel.cando_ad_tag;
    }

    @Override
    public String compareOverRules(int t) {
        // With no listener set, every position maps to the empty string.
        if (listener == null) {
            return "";
        }
        return listener.compareOverRules(t);
    }
}
