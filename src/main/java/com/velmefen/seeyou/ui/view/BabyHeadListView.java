/*
 * Shows up to five overlapping round baby avatars stacked from the parent's end edge, with a title
 * TextView anchored at the same edge. initView builds the title and a fixed pool of five hidden
 * RoundedImageViews once. setData reverses a copy of the list and fills the pool in order: it
 * shows each gender's default icon, picks a border colour from the checked flag, then loads the
 * remote avatar over it. onMeasure replaces a wrap or unspecified width with calculateWidth, which
 * sizes the view to the stacked avatars, or to the title text when there are no babies and the
 * title is visible.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BabyHeadListView extends RelativeLayout {
    private List<BabyModel> babyList;
    private ArrayList<RoundedImageView> avatarViews;
    private TextView titleView;
    /**
     * Pixel sizes set by dpToPx in initView: 23 dp avatars that overlap by 5 dp.
     */
    private int avatarSize; // 头像大小
    private int avatarSpacing; // 头像间隔
    private int titleWidth;
    private int maxAvatarCount = 5; // 最大显示头像数
    private ImageOptions imageOptions ; // 图片加载配置

    /**
     * Last width from calculateWidth; it stays 0 until a measure computes one, and getViewWidth
     * treats 0 as unset.
     */
    private int viewWidth = 0;

    public BabyHeadListView(Context context) {
        this(context, null);
    }

    public BabyHeadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyHeadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BabyHeadListView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.babyList = new ArrayList<BabyModel>();
        initView();
    }

    private void initView() {
        // dpToPx truncates: at density 2, 23 dp is 46 px and 5 dp is 10 px.
        avatarSize = dpToPx(23);
        avatarSpacing = dpToPx(5);

        // 初始化图片加载配置
        imageOptions = new ImageOptions();
        imageOptions.width = imageOptions.height = avatarSize;

        // titleView
        titleView = new TextView(getContext());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        titleView.setText(DynamicLangController.getString(R.string.Seeyou_Mine_BabyHeadListView_string_1));
        titleView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_d));
        titleView.setTextSize(17);

        addView(titleView, createAvatarParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // 测量标题文本的显示宽度
        titleView.post(new Runnable() {
            @Override
            public void run() {
                // Runs once the posted task executes, so titleWidth is 0 before then. It measures
                // the string with the title's paint, not the laid-out view width.
                titleWidth = (int) titleView.getPaint().measureText(DynamicLangController.getString(R.string.Seeyou_Mine_BabyHeadListView_string_1));
            }
        });

        avatarViews = new ArrayList<>();
        // The pool is fixed at maxAvatarCount; setData only toggles visibility and never adds or
        // removes views.
        for (int i = 0; i < maxAvatarCount; i++) {
            RoundedImageView avatarView = createAvatarView();
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            avatarView.setOval(true);
            RelativeLayout.LayoutParams params = createAvatarParams(avatarSize,
                    avatarSize);
            // Both the right and end margins are set, so the offset holds in left-to-right and
            // right-to-left layouts; with ALIGN_PARENT_END, each avatar sits one step further from
            // the end.
            params.rightMargin = getAvatarMargin(i);
            params.setMarginEnd(getAvatarMargin(i));

            // The placeholder background shows behind the image, and auto-mirroring flips it in
            // right-to-left layouts.
            avatarView.setBackgroundResource(R.drawable.apk_mine_photo);
            avatarView.getBackground().setAutoMirrored(true);

            addView(avatarView, params);
            avatarView.setVisibility(View.GONE);
            avatarViews.add(avatarView);
        }
    }

    private RoundedImageView createAvatarView() {
        RoundedImageView ri = new RoundedImageView(getContext());
        ri.setOval(true);
        ri.setBorderWidth(dpToPx(1.5f));
        return ri;
    }

    private RelativeLayout.LayoutParams createAvatarParams(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        // Title and avatars share these rules, so all are pinned to the end edge and centred
        // vertically; avatars added later draw over earlier ones where they overlap.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    private int getAvatarMargin(int index) {
        // Each step is avatarSize minus avatarSpacing: with 23 and 5, indices 0 to 4 get margins
        // 0, 18, 36, 54 and 72 in those units, so neighbours overlap by 5.
        return index * avatarSize - index * avatarSpacing;
    }

    public void setData(List<BabyModel> list) {
        try {
            babyList.clear();
            babyList.addAll(list);

            // An empty list hides the title and every avatar and returns early.
            if (list == null || list.isEmpty()) {
                titleView.setVisibility(View.GONE);
                for (RoundedImageView avatarView : avatarViews) {
                    avatarView.setVisibility(View.GONE);
                }
                invalidate();
                return;
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Reversing the copy puts the last baby given at index 0, the end-most avatar; entries
            // past the fifth are not shown.
            Collections.reverse(babyList);
            int avatarCount = babyList.size();
            for (int i = 0; i < maxAvatarCount; i++) {
                RoundedImageView avatarView = avatarViews.get(i);
                if (i < avatarCount) {
                    BabyModel babyModel = babyList.get(i);
                    avatarView.setVisibility(View.VISIBLE);
                    // The gender default stays visible until loadAvatar replaces it, and remains
                    // when there is no avatar string or the load fails.
                    avatarView.setImageResource(getGenderIcon(babyModel.getGender()));
                    // A checked baby (flag 1) gets a red border; any other value gets white.
                    if(babyModel.getIsChecked()==1){
                        avatarView.setBorderColor(SkinManager2.getInstance().getColor(R.color.red_b));
                    }else {
                        avatarView.setBorderColor(SkinManager2.getInstance().getColor(R.color.white_a));
                    }

                    loadAvatar(avatarView, babyModel.getAvatar());
                } else {
                    avatarView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private int getGenderIcon(int gender) {
        return  BabyController.getInstance().getDefaultAvatar(gender);
    }

    private void loadAvatar(final RoundedImageView avatarView, String avatar) {
        // Empty avatar strings skip loading; the stored value becomes a full URL through
        // ImageUploadHelper.
        if (StringUtils.isNotEmpty(avatar)) {
            String url = ImageUploadHelper.buildImageUrl(avatar);
            Logger2.i("lgr","loadAvatar: %1$s",url);
            // Requested at avatar size through imageOptions. The callback sets the bitmap only if
            // it exists and is not recycled, and ignores progress and failure.
            ImageLoader.getInstance().loadImage(AppContextHolder.getContext(), url, imageOptions, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onProgress(int current, int total) {

                }

                @Override
                public void onFail(String url, Object... objects) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        }
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public TextView getTv(){
        return  titleView;
    }

    public int getViewWidth(){
        // Falls back to the measured width while no width has been computed.
        return viewWidth==0?getMeasuredWidth():viewWidth;
    }

    private int calculateWidth(){
        try{
            if((babyList!=null&&!babyList.isEmpty())){
                // The stacked width is n avatars minus n-1 overlaps: three babies at 23 and 5 give
                // 69 - 10 = 59. With no babies and a visible title, the measured title text width
                // is used; otherwise the previous value stays.
                viewWidth = babyList.size()*avatarSize-(babyList.size()-1)*avatarSpacing;
            }else if(titleView!=null&&titleView.getVisibility()== View.VISIBLE){
                viewWidth = titleWidth;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewWidth;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Wrap and unspecified widths become an exact calculateWidth value, so the parent cannot
        // widen the view; an exact width from the parent is kept.
        if(mode==MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(calculateWidth(),MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
