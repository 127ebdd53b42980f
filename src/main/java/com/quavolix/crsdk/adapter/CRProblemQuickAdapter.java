/*
 * Ad adapter for the question-and-answer page. Seven delegates render the inserted CRModel items,
 * and insertData replaces the inserted set before notifying the wrapped adapter. The
 * ProblemActivityWallet given at construction receives the RecyclerView whenever setRecyclerView
 * is called. The video options held here are passed to VideoDelegate when the delegates are built.
 */
package com.quavolix.crsdk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.delegate.problem.AppDelegate;
import com.quavolix.crsdk.delegate.problem.BigPicDelegate;
import com.quavolix.crsdk.delegate.problem.LiveDelegate;
import com.quavolix.crsdk.delegate.problem.ThreePicDelegate;
import com.quavolix.crsdk.delegate.problem.VideoDelegate;
import com.quavolix.crsdk.delegate.problem.floor.AppDownLoadDelegate;
import com.quavolix.crsdk.delegate.problem.floor.PicTextDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.viewholder.QuickAdapterBaseViewHolder;
import com.quavolix.crsdk.wallet.community.ProblemActivityWallet;

import java.util.List;

/** 
 * 问答页广告适配器
 *
 */
public class CRProblemQuickAdapter extends CRBaseQuickAdapter<CRModel, QuickAdapterBaseViewHolder> {

    /**
     * Read only when initMultiDelegate builds VideoDelegate.
     */
    private String mVideoAutoPlayName = null;
    private boolean mRecordStateWhenPause = false;

    private ProblemActivityWallet wallet;

    public CRProblemQuickAdapter(ProblemActivityWallet wallet){
        this.wallet = wallet;
    }

    /**
     * Count of inserted ad items, or 0 before the helper exists.
     */
    public int getAdCount() {
        return mAdapterHelper == null ? 0 : mAdapterHelper.getInsertDataCount();
    }

    /**
     * Item count of the wrapped adapter, or 0 when none is set.
     */
    public int getOriginCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public ProblemActivityWallet getWallet() {
        return wallet;
    }

    @Override
    public void initMultiDelegate(List<AMultiAdapterDelegate> list) {
        list.add(new AppDownLoadDelegate(mAdapter,this));
        list.add(new PicTextDelegate(mAdapter,this));
        list.add( new BigPicDelegate(mAdapter,this));//大图 
        list.add( new ThreePicDelegate(mAdapter,this));//三图 
        list.add( new AppDelegate(mAdapter,this));//应用推荐 
        list.add( new LiveDelegate(mAdapter,this));//直播
        // The current field values are passed into the constructor. setVideoAutoPlayName and
        // setRecordStateWhenPause therefore affect this delegate only if they are called before
        // this method runs.
        list.add( new VideoDelegate(mAdapter,this,mVideoAutoPlayName,mRecordStateWhenPause));//视频
    }

    public void insertData(List<CRModel> datas) {
        // Runs initInsertData, then setInsertData, then the full refresh. This puts the new list
        // in place before any rebind reads it.
        mAdapterHelper.initInsertData();
        setInsertData(datas);//此句一定要在mAdapter.notifyDataSetChanged()之前
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void notifyItemMoved(int fromPosition, int toPosition) {
        super.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        super.notifyItemRangeRemoved(positionStart, itemCount);

    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount, int payload) {
        super.notifyItemRangeRemoved(positionStart, itemCount, payload);

    }

    @Override
    public void notifyItemRemoved(int position) {
        super.notifyItemRemoved(position);

    }

    @Override
    public void removeItemInView(int position) {
        super.removeItemInView(position);
    }

    public void setRecordStateWhenPause(boolean bl) {
        mRecordStateWhenPause = bl;

    }

    @Override
    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        super.setRecyclerAdapter(adapter);
    }

    @Override
    public void setRecyclerView(RecyclerView _recyclerView) {
        super.setRecyclerView(_recyclerView);
        // The wallet gets the same RecyclerView; this step is skipped when no wallet was given.
        if(wallet != null){
            wallet.setRv(_recyclerView);
        }

    }

    public void setVideoAutoPlayName(String name) {
        mVideoAutoPlayName = name;
    }
}
