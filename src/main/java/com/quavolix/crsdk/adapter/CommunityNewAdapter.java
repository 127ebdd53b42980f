/*
 * List adapter that inserts CRModel ads into a wrapped community feed adapter and picks a circle
 * view for each ad. getAdItemViewType maps each ad to a type code from its video flag, image_style
 * and RN flag. getInsertView turns that code into the matching CRCircleBase2 subclass, reusing
 * convertView when its class fits. A view's remove callback drops the ad from mHelper, shifts
 * later positions and refreshes the list, while removeItemCount tallies removals for callers.
 * mExperiment and mPlayerName are applied to each view as it is bound.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.Experiment;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.circle2.CRCircleBase2;
import com.quavolix.crsdk.view.circle2.CRCircleBaseVideo2;
import com.quavolix.crsdk.view.circle2.CRCircleHorizontalImage2;
import com.quavolix.crsdk.view.circle2.CRCircleHorizontalVideo2;
import com.quavolix.crsdk.view.circle2.CRCircleLive2;
import com.quavolix.crsdk.view.circle2.CRCircleRN2;
import com.quavolix.crsdk.view.circle2.CRCircleThreeImages2;
import com.quavolix.crsdk.view.circle2.CRCircleTwoImages2;

public class CommunityNewAdapter extends CRListBaseAdapter {

    private static final int VIEW_TYPE_START = 60;
    private static final int VIEW_TYPE_CLOSE = 61;
    private static final int VIEW_TYPE_SINGLE_PIC_H = 63;
    private static final int VIEW_TYPE_DOUBLE_PIC = VIEW_TYPE_SINGLE_PIC_H + 1;
    private static final int VIEW_TYPE_THREE_PIC = VIEW_TYPE_SINGLE_PIC_H + 2;
    private static final int VIEW_TYPE_HORIZONTAL_VIDEO = VIEW_TYPE_SINGLE_PIC_H + 3;
    private static final int VIEW_TYPE_LIVE = VIEW_TYPE_SINGLE_PIC_H + 4;
    private static final int VIEW_TYPE_RN = VIEW_TYPE_SINGLE_PIC_H + 5;
    /**
     * Ad type codes run from 63 to 68. getViewTypeCount adds this value, 63 + 12 = 75, to the
     * wrapped adapter's count, which keeps every code below the total as ListView requires.
     */
    private static final int VIEW_TYPE_COUNT = VIEW_TYPE_SINGLE_PIC_H + 12;
    private Experiment mExperiment = Experiment.DEFAULT;
    private String mPlayerName;

    public CommunityNewAdapter(Context context, AbsListView absListView, BaseAdapter origAdapter) {
        super(context, absListView, origAdapter);
        mHelper.initInsertData();
    }

    public void clear() {
        mHelper.initInsertData();
    }

    @Override
    protected int getAdItemViewType(int position) {
        Object data = getItem(position);
        if (data instanceof CRModel) {
            CRModel model = (CRModel) data;
            // The video flag wins over image_style. Next come image_style 3, 2 and the live style,
            // then the RN flag, with single picture as the fallback. For example, a non-video ad
            // with image_style 2 gets type 64.
            if (model.isVideoType()) {
                return VIEW_TYPE_HORIZONTAL_VIDEO; //视频样式
            }  else {
                if (model.image_style == 3) {
                    return VIEW_TYPE_THREE_PIC; //三图样式
                } else if (model.image_style == 2) {
                    return VIEW_TYPE_DOUBLE_PIC; //双图样式
                } else if (model.image_style == ViewUtil.IMAGE_STYLE_LIVE_VIEW_TYPE) {
                    return VIEW_TYPE_LIVE; // 直播
                } else if (model.isRNAd()) {
                    return VIEW_TYPE_RN; // RN
                } else {
                    return VIEW_TYPE_SINGLE_PIC_H; //单图样式
                }
            }
        } else {
            // Original rows report the wrapped adapter's type at the mapped position.
            return mOrigAdapter.getItemViewType(getOrigPos(position));
        }
    }

    public int getFixAdCount(int offset) {
        // Both helper-backed counts return 0 when no helper exists.
        if (mHelper == null) {
            return 0;
        }
        return mHelper.getFixAdCount(offset);
    }

    public int getItemCount() {
        return mHelper == null ? 0 : mHelper.getInsertDataCount();
    }

    @Override
    public CR_ID getFollowId() {
        return CR_ID.COMUNITY_HOME_FEED_NEW_FOLLOW;
    }

    @Override
    protected View getInsertView(final int position, View convertView, ViewGroup parent) {
        // The type from getItemViewType chooses the view class. A recycled convertView is reused
        // only when it is an instance of that class; otherwise a new view is built with the
        // current experiment.
        int viewType = getItemViewType(position);

        Object data = getItem(position);
        if (data instanceof CRModel) {
            final CRModel model = (CRModel) data;
            CRCircleBase2 view;
            if (viewType == VIEW_TYPE_THREE_PIC) {
                if (convertView instanceof CRCircleThreeImages2) {
                    view = (CRCircleThreeImages2) convertView;
                } else {
                    view = new CRCircleThreeImages2(mContext, mExperiment);
                }
            } else if (viewType == VIEW_TYPE_DOUBLE_PIC) {
                if (convertView instanceof CRCircleTwoImages2) {
                    view = (CRCircleTwoImages2) convertView;
                } else {
                    view = new CRCircleTwoImages2(mContext, mExperiment);
                }
            } else if (viewType == VIEW_TYPE_HORIZONTAL_VIDEO) {
                if (convertView instanceof CRCircleHorizontalVideo2) {
                    view = (CRCircleHorizontalVideo2) convertView;
                } else {
                    view = new CRCircleHorizontalVideo2(mContext, mExperiment);
                }
            } else if (viewType == VIEW_TYPE_LIVE) {
                if (convertView instanceof CRCircleLive2) {
                    view = (CRCircleLive2) convertView;
                } else {
                    view = new CRCircleLive2(mContext, mExperiment);
                }
            } else if (viewType == VIEW_TYPE_RN) {
                if (convertView instanceof CRCircleRN2) {
                    view = (CRCircleRN2) convertView;
                } else {
                    view = new CRCircleRN2(mContext, mExperiment);
                }
            } else {
                if (convertView instanceof CRCircleHorizontalImage2) {
                    view = (CRCircleHorizontalImage2) convertView;
                } else {
                    view = new CRCircleHorizontalImage2(mContext, mExperiment);
                }
            }
            // The experiment is set again because a recycled view may have been built with an
            // earlier one.
            view.setExperiment(mExperiment);
            CRCircleBase2.Params params = new CRCircleBase2.Params();
            params.mCRModel = model;
            // The callback captures the bind-time position. On removal it drops that item, counts
            // it, shifts later inserted positions and redraws the list.
            view.setData(params, new OnRemoveCRListener() {
                @Override
                public void onRemove(String ad_id) {
                    mHelper.removeData(position);
                    increaseRemoveCount();
                    mHelper.modifyPositionWhenRemove(position);
                    notifyDataSetChanged();
                }
            });
            // The player name is set only for video views that expose an autoplay view. When
            // mAdConfig exists, record-on-pause is enabled exactly when video autoplay is off.
            if(view instanceof CRCircleBaseVideo2 && !TextUtils.isEmpty(mPlayerName) && ((CRCircleBaseVideo2)view).getAutoPlayVideoView()!=null){
                ((CRCircleBaseVideo2)view).getAutoPlayVideoView().setPlayer(mPlayerName);
                if(mAdConfig!=null)((CRCircleBaseVideo2)view).setRecordStatuWhenPause(!mAdConfig.isEnableVideoAutoPlay());
            }
            ViewUtil.setAreaShowReportTag(view, model);
            return view;
        } else {
            // A non-CRModel item gets an empty placeholder View.
            return new View(mContext);
        }
    }

    @Override
    public long getItemId(int position) {
        // Inserted items use their own position as id, while original items ask the wrapped
        // adapter at the mapped position.
        return isOrigData(position) ? mOrigAdapter.getItemId(getOrigPos(position)) : position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Number of removed ads since the last resetRemoveItemCount; clear() leaves it as it is.
     */
    private int removeItemCount;

    public int getRemoveItemCount() {
        return removeItemCount;
    }

    @Override
    public int getViewTypeCount() {
        return mOrigAdapter.getViewTypeCount() + VIEW_TYPE_COUNT;
    }

    public void increaseRemoveCount() {
        removeItemCount++;
    }

    @Override
    public void modifyPositionWhenRemove(int pos) {
        // Removals made through the adapter itself are counted here as well as shifted.
        super.modifyPositionWhenRemove(pos);
        increaseRemoveCount();
    }

    public void resetRemoveItemCount() {
        removeItemCount = 0;
    }

    public void setExperiment(Experiment experiment) {
        mExperiment = experiment;
    }


    public void setPlayerName(String playerName) {
        mPlayerName = playerName;
    }
}
