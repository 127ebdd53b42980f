package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.quavolix.crsdk.view.live.CRPregnancyLiveItemView;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad as a feed row: its texts and pictures come from the ad (CRModel), and in a list feed it is
 * shown as a text-and-picture row, or a video row for video ads, padded as the feed asks and with
 * its dividers set from its place among the feed's own rows.
 */
public class CRDataModel extends AbDataModel {

    public CRDataModel(CRModel crModel, int position) {
        super(crModel, position);
    }

    @Override
    public View handleTorreVelItemView(Context context, View outView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth) {
        return handleFeedsItemView(context, outView, feedsAdapter, crRequestConfig, onRemoveListener, leftSpace, rightSpace, outViewTopSpace, outViewBottomSpace, width, outerHeight, avatarWidth);
    }

    @Override
    public View handleTopicItemView(Context context, View outView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth) {
        return handleFeedsItemView(context, outView, feedsAdapter, crRequestConfig, onRemoveListener, leftSpace, rightSpace, outViewTopSpace, outViewBottomSpace, width, outerHeight, avatarWidth);
    }

    @Override
    public View handleHomeItemView(Context context, View outView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth) {
        return handleFeedsItemView(context, outView, feedsAdapter, crRequestConfig, onRemoveListener, leftSpace, rightSpace, outViewTopSpace, outViewBottomSpace, width, outerHeight, avatarWidth);
    }

    /**
     * The row for a list feed: outView again when it is a row of the right kind, else a new one.
     * The divider below shows unless this is the last row; the line above shows when a feed row
     * comes right before it.
     */
    private View handleFeedsItemView(Context context, View outView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth) {
        boolean isDividerVisible = feedsAdapter == null || !feedsAdapter.currentIsLast(mPosition);
        boolean isInstlRightVisible = feedsAdapter != null && feedsAdapter.upIsOrginalLastItem(mPosition);
        int imageWidth = width - leftSpace - rightSpace;
        View row;
        if (isVideoType()) {
            FeedsVTVideoItemView videoItemView = outView instanceof FeedsVTVideoItemView ? (FeedsVTVideoItemView) outView : new FeedsVTVideoItemView(context);
            handleFeedsVTVideoItemView(context, crRequestConfig, videoItemView, crRequestConfig.getOnCRClickListener(), onRemoveListener, imageWidth, avatarWidth, isDividerVisible, isInstlRightVisible);
            row = videoItemView;
        } else {
            FeedsVTItemView itemView = outView instanceof FeedsVTItemView ? (FeedsVTItemView) outView : new FeedsVTItemView(context);
            handleFeedsVTItemView(context, crRequestConfig, itemView, crRequestConfig.getOnCRClickListener(), onRemoveListener, imageWidth, avatarWidth, isDividerVisible, isInstlRightVisible);
            row = itemView;
        }
        row.setPadding(leftSpace, outViewTopSpace, rightSpace, outViewBottomSpace);
        if (outerHeight > 0) {
            row.setMinimumHeight(outerHeight);
        }
        return row;
    }

    /**
     * The pregnancy home's recycler feed: a live-broadcast row gets the live layout, the other rows
     * the text-and-picture or video layout; horizontalOffset moves the row's content right.
     */
    @Override
    public void handlePregnancyHomeItemView(FeedsRecyclerAdapter feedsRecyclerAdapter, Context context, CRRequestConfig crRequestConfig, BaseRecyclerViewManager.RecyclerViewHolder recyclerViewHolder, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth, int horizontalOffset) {
        if (recyclerViewHolder == null) {
            return;
        }
        View itemView = recyclerViewHolder.itemView;
        int imageWidth = width - leftSpace - rightSpace;
        if (itemView instanceof CRPregnancyLiveItemView) {
            handleLivePregnancyItemView(context, feedsRecyclerAdapter, crRequestConfig, (CRPregnancyLiveItemView) itemView, crRequestConfig.getOnCRClickListener(), onRemoveListener);
        } else if (itemView instanceof FeedsVTVideoItemView) {
            handleFeedsVTVideoItemView(context, crRequestConfig, (FeedsVTVideoItemView) itemView, crRequestConfig.getOnCRClickListener(), onRemoveListener, imageWidth, avatarWidth, true, false);
        } else if (itemView instanceof FeedsVTItemView) {
            handleFeedsVTItemView(context, crRequestConfig, (FeedsVTItemView) itemView, crRequestConfig.getOnCRClickListener(), onRemoveListener, imageWidth, avatarWidth, true, false);
        } else {
            return;
        }
        itemView.setPadding(leftSpace + horizontalOffset, outViewTopSpace, rightSpace, outViewBottomSpace);
        if (outerHeight > 0) {
            itemView.setMinimumHeight(outerHeight);
        }
    }

    /** The ad's first picture, or its image; null without one. */
    @Override
    public String getMainImageUrl() {
        List<String> images = mCRModel.images;
        if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            return images.get(0);
        }
        return mCRModel.image;
    }

    @Override
    public List<String> getGridImageUrls() {
        return mCRModel.images != null ? mCRModel.images : new ArrayList<String>();
    }

    @Override
    public String getUserAvatar() {
        return mCRModel.user != null ? mCRModel.user.avatar : null;
    }

    @Override
    public String getTitle() {
        return mCRModel.getTitle();
    }

    @Override
    public String getContent() {
        return mCRModel.getContent();
    }

    @Override
    public String getUserName() {
        return mCRModel.user != null ? mCRModel.user.screen_name : null;
    }
}
