/*
 * Declares the hooks for red-packet data. One loads packets from a list of ad models, and the
 * other handles scrolling for that list when given a ListView and a RecyclerView.
 */
package com.quavolix.crsdk.summer;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/**
 * 红包数据的加载与滚动处理
 */
@ProtocolShadow(value = "IRedPacketFunction")
public interface IRedPacketFactory {

    void loadRedPacketData(List<CRModel> modelList);

    void onScrollRedPacket(List<CRModel> modelList,ListView mListView, RecyclerView mRecyclerView);

}
