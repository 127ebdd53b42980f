/*
 * Builds a rotating carousel ad: a title, one image loaded from the first URL, and a
 * CRRotateRecyclerView fed with the remaining URLs. With two or more URLs it registers a scroll
 * status listener on the request config and turns the host ListView's scrolling into scroll-state
 * and scroll-distance calls on the carousel, which serves as the OnFeedsScrollListener.
 * lastPosition and firstView keep the last measured offset and the top row between callbacks, and
 * calculateScrollY estimates that offset from the first row's height.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.FeedRoateAdpater;
import com.quavolix.crsdk.listener.OnFeedsScrollListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRoateModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRRotateRecyclerView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CRRoateView extends CRCircleBase {

    private TextView mTvTitle;
    private LoaderImageView mLoaderImageView;
    private LinearLayout mContainer;
    private CRRotateRecyclerView mCRRotateRecyclerView;
    private OnFeedsScrollListener mOnFeedsScrollListener = null;
    private FeedRoateAdpater mFeedRoateAdpater;
    private int lastPosition = 0;
    private View firstView;

    public CRRoateView(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(LinearLayout container, Params params) {
        View contentView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.cr_circle_roate_content, container);

        final CRModel mCRModel = params.mCRModel;
        // With no model the layout is inflated but nothing is bound, and every view field stays
        // null.
        if (mCRModel == null) {
            return;
        }

        mTvTitle = contentView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(mCRModel.title)) {
            mTvTitle.setVisibility(View.GONE);
            mContainer = contentView.findViewById(R.id.image_container);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mCRModel.title);
        }

        mContainer = (LinearLayout) contentView.findViewById(R.id.image_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        // A negative bottom margin of 4dp pulls whatever follows up so it overlaps the image
        // container by that amount.
        layoutParams.bottomMargin = -DisplayUtils.dpToPx(getContext(), 4.0F);
        mContainer.setLayoutParams(layoutParams);

        mCRRotateRecyclerView = (CRRotateRecyclerView) contentView.findViewById(R.id.cover_flow);
        mFeedRoateAdpater = new FeedRoateAdpater(getContext());
        mCRRotateRecyclerView.setAdapter(mFeedRoateAdpater);

        mLoaderImageView = (LoaderImageView) contentView.findViewById(R.id.image_feeds_right);
        ImageOptions options = ViewUtil.getImageLoadParams();
        // The first URL goes only to this single image; the carousel below starts from index 1.
        String url = params.mCRModel.images.get(0);
        ImageLoader.getInstance().loadImageWithUrl(getContext(), mLoaderImageView, url, options, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {

            }

            @Override
            public void onFail(String s, Object... objects) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });

        List<String> images = params.mCRModel.images;
        // The carousel is set up only for two or more URLs, e.g. images a, b, c give carousel
        // models for b and c with a count of 2.
        if (images != null && images.size() != 0 && images.size() > 1) {
            List<CRRoateModel> list = new ArrayList<>();
            for (int i = 1; i < images.size(); i++) {
                CRRoateModel model = new CRRoateModel();
                model.imgUrl = images.get(i);
                list.add(model);
            }

            mFeedRoateAdpater.updateData(list);
            // Starts at index count times 1000, e.g. 2 models scroll to position 2000, a multiple
            // of the count.
            mCRRotateRecyclerView.scrollToPosition(list.size() * 1000);
            mCRRotateRecyclerView.setNestedScrollingEnabled(false);
            mCRRotateRecyclerView.setCount(list.size());
            mOnFeedsScrollListener = mCRRotateRecyclerView;

            final ListView mFeedsListView = params.crRequestConfig.getFeedsListView();
            // The anonymous listener reads and updates this view's fields, so its callbacks run
            // against the state left by the previous callback.
            params.crRequestConfig.setListViewStatusListener(-14000, new OnListViewStatusListener() {
                @Override
                public void onScrolling() {
                    // The first callback only records the top row and sends no distance, since
                    // there is no earlier offset to subtract.
                    if (firstView == null) {
                        firstView = mFeedsListView.getChildAt(0);
                        return;
                    }
                    int nowY = calculateScrollY(mFeedsListView);
                    // When a different row becomes the top child, the estimate rests on another
                    // row's height and can jump, so the baseline is reset without sending a delta.
                    if (firstView != mFeedsListView.getChildAt(0)) {
                        lastPosition = nowY;
                        firstView = mFeedsListView.getChildAt(0);
                        return;
                    }
                    if (mOnFeedsScrollListener != null) {
                        mOnFeedsScrollListener.onScrollStateChanged(mFeedsListView, 3);
                        // Delta since the previous callback, e.g. nowY 350 after lastPosition 300
                        // sends 50 as the third argument with 0 as the second.
                        int scroll = nowY - lastPosition;
                        mOnFeedsScrollListener.onScroll(mFeedsListView, 0, scroll);
                        lastPosition = nowY;
                    }
                }

                @Override
                public void onScrollStart() {
                    if (mOnFeedsScrollListener != null) {
                        mOnFeedsScrollListener.onScrollStateChanged(mFeedsListView, 1);
                    }
                }

                @Override
                public void onScrollFinish() {
                    if (mOnFeedsScrollListener != null) {

                    }
                }
            });
        }
    }

    /**
     * Estimates the scroll offset by assuming every row above has the first visible row's height,
     * e.g. first visible position 3, row height 200 and top -40 give 3 * 200 + 40 = 640; a null or
     * empty list gives 0.
     */
    public int calculateScrollY(ListView listview) {
        // 计算滚动高度
        if (listview == null || listview.getChildCount() == 0)
            return 0;
        // This local hides the field of the same name; the field is not read or changed here.
        View firstView = listview.getChildAt(0);
        if (firstView == null)
            return 0;
        int position = listview.getFirstVisiblePosition();
        int allHeight = 0;
        int itemHeight = firstView.getHeight();
        allHeight += itemHeight * position;
        allHeight += -firstView.getTop();
        return allHeight;
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }
}
