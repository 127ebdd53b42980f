/*
 * Renders one ad model into the header container of a news detail page, choosing a video,
 * three-image, small-image or big-image layout in show() and inflating it into mViewContainer. The
 * big, three-image and video layouts wait until their parent reports a non-zero width before they
 * bind images and text, so their content appears only after the first layout pass. The small-image
 * layout binds at once. Every layout then goes through initCommon for the tag, title, close button
 * and download button. show() also replaces the container's click listener: a click passes through
 * third-party statistics first, then either to the video click path or to the download check and
 * the generic ad click.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.base.MonitorEventRelativeLayout;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import uc.ImageSize;

public class NewsDetailHeaderCRView extends BaseView {

    /**
     * Holds each inflated ad layout and the click listener. show() empties it first, so the views
     * found inside it always belong to the current ad.
     */
    MonitorEventRelativeLayout mViewContainer;
    /**
     * Inflated once in the constructor and returned by getView(). It is inflated with no parent,
     * so the caller must attach it.
     */
    private View mRootView;

    public NewsDetailHeaderCRView(Context context) {
        mRootView = ViewFactory.from(context).createLayoutInflater(context).inflate(R.layout.cr_news_detail_header_view, null);
        mViewContainer = mRootView.findViewById(R.id.ad_area);
    }

    /**
     * Receives the usable content width that getViewWidth measures.
     */
    private interface OnFetchViewWidth {
        void viewWidth(int imageWidth);
    }

    /**
     * Waits on the parent's global layout events and reports the parent's width minus its left and
     * right padding, but only once that width is above zero. For example, a width of 1080 with
     * 30px padding on each side reports 1020. If the view has no ViewGroup parent, the callback
     * never runs and the layout stays unbound.
     */
    private void getViewWidth(View view, final OnFetchViewWidth listener) {
        if (view == null || listener == null) {
            return;
        }
        ViewParent parent_tmp = view.getParent();
        if (!(parent_tmp instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) parent_tmp;
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = parent.getWidth();
                if (w > 0) {
                    // The listener removes itself before the callback runs, so later layout passes
                    // do not bind the content again.
                    parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int l = parent.getPaddingLeft();
                    int r = parent.getPaddingRight();
                    listener.viewWidth(w - l - r);
                }
            }
        });
    }

    private View inflateView(Context context, int layoutId) {
        // Passing mViewContainer as the root attaches the layout to it, and inflate then returns
        // the container itself. That is why callers search the whole container with findViewById.
        return ViewFactory.from(context).createLayoutInflater(context).inflate(layoutId, mViewContainer);
    }

    /**
     * 大图显示
     */
    private void initBigImage(final Context context, final CRDataModel crModel, final OnCRRemoveListener listener) {
        // Binding waits for getViewWidth, so the image is scaled to the width of its parent's
        // content area.
        final View view = inflateView(context, R.layout.cr_news_detail_header_view_big_image);
        LoaderImageView iv = view.findViewById(R.id.iv);
        getViewWidth(iv, new OnFetchViewWidth() {
            @Override
            public void viewWidth(int imageWidth) {
                String imageUrl = crModel.getMainImageUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    iv.setVisibility(View.GONE);
                } else {
                    ImageSize imageSize;
                    // Ads whose source is "myad" use the fixed default big-image size. Every other
                    // source takes its size from the model.
                    if (crModel.getCRModel().source.equals("myad")) {
                        imageSize = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
                    } else {
                        imageSize = AbDataModel.getBigImageSize(crModel.getCRModel());
                    }
                    AbDataModel.setBigImage(context, imageUrl, null, iv, imageSize, imageWidth, 1, crModel.getCRModel());
                }

                // These lookups run inside the deferred callback, so the tag, title and close
                // views are set only after the width is known.
                TextView tag = (TextView) view.findViewById(R.id.tag);
                View close = view.findViewById(R.id.close);
                TextView tv = view.findViewById(R.id.tv);
                DownLoadScheduleView bt_scheduleview = view.findViewById(DOWNLOAD_VIEW_ID);

                initCommon(crModel, tag, tv, close, bt_scheduleview, false, listener);
            }
        });
    }

    /**
     * Applies the parts that every layout shares, and skips any view that is null. When hasApkSize
     * is true and the download button is not on screen, the title may wrap to two lines.
     */
    private void initCommon(CRDataModel crDataModel, final TextView tag, final TextView tv, final View close,
                            DownLoadScheduleView bt_scheduleview, boolean hasApkSize, OnCRRemoveListener listener) {

        CRModel crModel = crDataModel.getCRModel();
        // tag
        if (tag != null) {
            ViewUtil.setTag(tag, crModel);
        }
        // tv
        if (tv != null) {
            tv.setText(crDataModel.getTitle());
        }
        // close
        if (close != null) {
            crDataModel.setCloseImageView(close, null, listener);
        }

        // download btn
        if (bt_scheduleview != null) {
            // For ads of the video-download type, the button state is cleared instead of being set
            // up from the model.
            if (ViewUtil.isDownLoadVideoType(crModel)) {
                CRBottomDownLoadManager.getInstance().clear(bt_scheduleview);
            } else {
                CRBottomDownLoadManager.getInstance().initBtn(crModel, bt_scheduleview);
            }
            // isShown() also checks ancestor visibility, so a button hidden by its container
            // counts as not shown here.
            if (hasApkSize && (!bt_scheduleview.isShown()) && tv != null) {
                tv.setMaxLines(2);
            }
        }
    }

    /**
     * All four layouts use this id for the download button. The click handler also looks it up in
     * the container.
     */
    static final int DOWNLOAD_VIEW_ID = R.id.download;

    /**
     * 小图显示
     */
    private void initSmallImage(final Context context, final CRDataModel crModel, final OnCRRemoveListener listener) {
        final View view = inflateView(context, R.layout.cr_news_detail_header_view_small_image);
        LoaderImageView iv = view.findViewById(R.id.iv);
        DownLoadScheduleView bt_scheduleview = view.findViewById(DOWNLOAD_VIEW_ID);
        TextView tv = view.findViewById(R.id.tv);

        String imageUrl = crModel.getMainImageUrl();
        // With no image, the image is hidden and the download button moves below the title with a
        // 10dp top margin. Passing 0 to ALIGN_BOTTOM clears that rule, so the button no longer
        // lines up with the missing image.
        if (TextUtils.isEmpty(imageUrl)) {
            iv.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = bt_scheduleview.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params_li = (RelativeLayout.LayoutParams) params;
                params_li.addRule(RelativeLayout.BELOW, tv.getId());
                params_li.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                params_li.topMargin = DeviceUtils2.dpToPx(context, 10.0F);
                bt_scheduleview.setLayoutParams(params_li);
            }
        } else {
            // Uses custom background and placeholder colours and a failure placeholder. FIT_XY
            // stretches the image to the view's bounds.
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.useCustomOptions = true;
            options.backgroundColor = R.color.white_an;
            options.placeholderColor = R.color.black_f;
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().loadImageWithUrl(context, iv, imageUrl, options, null);
        }
        // hasApkSize is true when the inner model is null or call_down_title is non-empty, which
        // allows the two-line title.
        initCommon(crModel, (TextView) view.findViewById(R.id.tag), tv, view.findViewById(R.id.close), bt_scheduleview, crModel.getCRModel() == null || !TextUtils.isEmpty(crModel.getCRModel().call_down_title), listener);
    }

    /**
     * 三图显示
     */
    private void initThreeImages(final Context context, final CRDataModel crModel, final OnCRRemoveListener listener) {
        final View view = inflateView(context, R.layout.cr_news_detail_header_view_three_images);
        final MeasureGridView gridView = view.findViewById(R.id.gv);
        getViewWidth(gridView, new OnFetchViewWidth() {
            @Override
            public void viewWidth(int imageWidth) {
                // The adapter gets the measured width and 2dp spacing. The custom 107x75 image
                // size is applied before the adapter is set.
                GridViewAdapter mAdapter = new GridViewAdapter(context, crModel.getGridImageUrls(), false, true, imageWidth, DeviceUtils2.dpToPx(context, 2.0F));
                mAdapter.setCustomImageSize(new ImageSize(107, 75));
                gridView.setAdapter(mAdapter);
                TextView tag = (TextView) view.findViewById(R.id.tag);
                TextView tv = view.findViewById(R.id.tv);
                View close = view.findViewById(R.id.close);
                DownLoadScheduleView bt_scheduleview = view.findViewById(DOWNLOAD_VIEW_ID);
                initCommon(crModel, tag, tv, close, bt_scheduleview, false, listener);
            }
        });
    }

    /**
     * 视频
     */
    private CRCommonVideoView initVideo(final Context context, final CRDataModel crModel,
                                        final OnCRRemoveListener listener) {
        // Binding the data waits for the width, but the player view is returned right away so
        // show() can keep it for the click path.
        final View view = inflateView(context, R.layout.cr_news_detail_header_view_video);
        final CRAutoPlayVideoTipView videoView = view.findViewById(R.id.cr_news_detail_header_video);
        getViewWidth(videoView, new OnFetchViewWidth() {
            @Override
            public void viewWidth(int imageWidth) {
                videoView.setData(crModel.getCRModel(), imageWidth);

                TextView tag = (TextView) view.findViewById(R.id.tag);
                View close = view.findViewById(R.id.close);
                TextView tv = view.findViewById(R.id.tv);
                DownLoadScheduleView bt_scheduleview = view.findViewById(DOWNLOAD_VIEW_ID);
                initCommon(crModel, tag, tv, close, bt_scheduleview, false, listener);
            }
        });

        return videoView.getAutoPlayVideoView();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void show(CRDataModel crModel, OnCRRemoveListener listener) {
        // A null outer or inner model returns early. The container keeps whatever it showed before
        // and its old click listener.
        if (crModel == null) {
            return;
        }
        CRModel cRModel = crModel.getCRModel();
        if (cRModel == null) {
            return;
        }
        // Clearing the container first keeps DOWNLOAD_VIEW_ID lookups from finding a button left
        // over from an earlier ad.
        mViewContainer.removeAllViews();
        final Context context = mRootView.getContext();

        CRCommonVideoView cvv = null;
        // Video ads ignore image_style. Otherwise style 3 selects three images, style 5 selects
        // the small image, and any other value, such as 0 or 4, falls back to the big image.
        if (cRModel.isVideoType()) {
            cvv = initVideo(context, crModel, listener);
        } else {
            int style = cRModel.image_style;
            if (style == 3) {  // 3图 Item
                initThreeImages(context, crModel, listener);
            } else if (style == 5) { // 小图
                initSmallImage(context, crModel, listener);
            } else { // 默认大图
                initBigImage(context, crModel, listener);
            }
        }

        // These copies exist so the anonymous listeners can capture them. cvvTemp stays null for
        // every non-video layout.
        final CRCommonVideoView cvvTemp = cvv;
        final CRModel modelTemp = cRModel;
        // Setting a new listener on each show() replaces the earlier one, so a click always uses
        // the current model.
        mViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Takes the container's size when the click happens, not when show() ran.
                final ClickParams clickParams = new ClickParams(mViewContainer.getWidth(), mViewContainer.getHeight(), mViewContainer);
                // The statistics call receives the real click action as a callback and decides
                // when to run it.
                ViewUtil.clickAdThirdPartyStatistics(modelTemp, clickParams, new OriginalClickAction() {
                    @Override
                    public void onClick(final Object originalV) {
                        // Non-video ads try the download-specific check first when a download
                        // button exists. If that check does not handle the click, or there is no
                        // button, the generic ad click runs. Video ads go to the video click
                        // handler along with their player.
                        if (cvvTemp == null) {
                            DownLoadScheduleView bt_scheduleview = mViewContainer.findViewById(DOWNLOAD_VIEW_ID);
                            if (bt_scheduleview == null || !ViewUtil.checkClickTencentDownload(originalV, context, modelTemp, bt_scheduleview, clickParams)) {
                                ViewUtil.clickAd(context, modelTemp, true, clickParams);
                            }
                        } else {
                            ViewUtil.clickAdVideo(context, cvvTemp, modelTemp, true);
                        }
                    }
                });

            }
        });
    }

}
