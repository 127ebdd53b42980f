/*
 * Mixes knowledge ad cards into an existing list adapter. getInsertView turns each inserted
 * CRModel into a video or small image card, fills its bottom bar and attaches a close listener
 * bound to the row position. Video cards also get the player name set through setPlayerName and a
 * pause-recording flag derived from the ad config. Insert data is reset in the constructor and by
 * clear.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.konwledge.CRKnowledgeBase;
import com.quavolix.crsdk.view.konwledge.CRKnowledgeHorizontalVideo;
import com.quavolix.crsdk.view.konwledge.CRKnowledgeSmallImage;

public class TodayKnowledgeAdapter extends CRListBaseAdapter {

    protected static final int VIEW_TYPE_START = 60;

    private static final int VIEW_TYPE_COUNT = VIEW_TYPE_START + 10;

    private String mPlayerName;

    private static final String TAG = "TodayKnowledgeAdapter";

    public TodayKnowledgeAdapter(Context context, AbsListView listView, BaseAdapter origAdapter) {
        super(context, listView, origAdapter);
        // Insert data starts empty until the helper is filled elsewhere.
        mHelper.initInsertData();
    }

    @Override
    protected View getInsertView(final int pos, View convertView, ViewGroup parent) {
        Object obj = getItem(pos);
        if (obj instanceof CRModel) {
            final CRModel crModel = (CRModel) obj;
            CRKnowledgeBase view;
            // Video models take priority over image_style; a style 5 model that is also a video
            // still gets the video card.
            if (crModel.isVideoType()) {
                if (convertView instanceof CRKnowledgeHorizontalVideo) {//复用卡片
                    view = (CRKnowledgeHorizontalVideo) convertView;
                } else {
                    view = new CRKnowledgeHorizontalVideo(mContext);
                }
            } else if (crModel.image_style == 5) {
                // A recycled view is only reused when it is already of the needed card class; any
                // other convertView is discarded.
                if (convertView instanceof CRKnowledgeSmallImage) {//复用卡片
                    view = (CRKnowledgeSmallImage) convertView;
                } else {
                    view = new CRKnowledgeSmallImage(mContext);
                }
            } else {
                // Styles other than 5 always build a new small image card and never reuse
                // convertView.
                view = new CRKnowledgeSmallImage(mContext);
            }

            CRKnowledgeBase.Params params = new CRKnowledgeBase.Params();
            params.mCRModel = crModel;
            view.setData(params);
            CRCommonBottomLayout commonBottomLayout = view.getBottomLayout();
            if (commonBottomLayout != null) {
                commonBottomLayout.setData(crModel);
                // The listener captures pos, so closing removes the entry at the position this row
                // had when it was bound.
                commonBottomLayout.setOnCloseClickListener(new KnowledgeCloseListener(this, view, pos, crModel));
            }

            ViewUtil.setAreaShowReportTag(view, crModel);

            // 开始设置player相关
            if (view instanceof CRKnowledgeHorizontalVideo
                    && !TextUtils.isEmpty(mPlayerName)) {

                CRKnowledgeHorizontalVideo knowledgeHorizontalVideo = ((CRKnowledgeHorizontalVideo) view);
                if (knowledgeHorizontalVideo.getAutoPlayVideoView() != null) {
                    knowledgeHorizontalVideo.getAutoPlayVideoView().setPlayer(mPlayerName);
                    if (mAdConfig != null) {
                        // With auto play disabled the flag passed is true; with it enabled, false;
                        // with no config the call is skipped.
                        knowledgeHorizontalVideo.setRecordStatuWhenPause(
                                !mAdConfig.isEnableVideoAutoPlay()
                        );
                    }
                }

            }
            // 结束设置player相关

            return view;
        }

        // Rows whose item is not a CRModel get an empty placeholder view.
        return new View(mContext);
    }

    @Override
    public int getViewTypeCount() {
        // Reserves 70 extra types after the original adapter's; for example an original count of 3
        // gives 73.
        return mOrigAdapter.getViewTypeCount() + VIEW_TYPE_COUNT;
    }

    @Override
    public long getItemId(int position) {
        // Original rows keep their own adapter's IDs; inserted rows use their list position as ID.
        return isOrigData(position) ? mOrigAdapter.getItemId(getOrigPos(position)) : position;
    }

    @Override
    protected int getSkipItems() {
        return mSkipItems;
    }

    @Override
    public int getRealPosition(int position) {
        return mHelper.getRealPosition(position);
    }

    public void setPlayerName(String playerName) {
        mPlayerName = playerName;
    }

    public void clear() {
        mHelper.initInsertData();
    }
}
