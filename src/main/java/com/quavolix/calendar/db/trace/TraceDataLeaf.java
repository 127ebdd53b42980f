/*
 * Holds one traced change: field key, new data, previous data, timestamp and the owner's primary
 * key at creation. The operations meant for child nodes only log a debug line. getCompositeMap
 * returns null, so code walking nodes needs isLeafData to tell leaves from composites.
 */
package com.quavolix.calendar.db.trace;

import com.oblatia.sdk.core.Logger2;

import java.io.Serializable;
import java.util.Map;

/**
 * 日历数据类--叶子节点
 */
public class TraceDataLeaf implements TraceNode, Serializable {
    private String key;
    private String data;
    private long timestamp;
    private String lastData;//旧数据
    private String primaryKey;

    public TraceDataLeaf() {

    }

    @Override
    public void addComposite(TraceNode composite) {
        //当前节点为叶子，所有不能添加tranceNode
        Logger2.debug("TraceDataLeaf", "TraceDataLeaf Don't save TraceDataComponent");
    }

    @Override
    public Map<String, TraceNode> getCompositeMap() {
        Logger2.debug("TraceDataLeaf", "TraceDataLeaf Don't getCompositeMap");
        return null;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getKey() {
        return key;
    }

    //获取旧数据
    public String getLastData() {
        return lastData;
    }

    @Override
    public String getPrimaryKey() {
        return primaryKey;
    }

    @Override
    public long getTimestemp() {
        return timestamp;
    }

    @Override
    public boolean isLeafData() {
        return true;
    }

    @Override
    public void removeComposite() {
        Logger2.debug("TraceDataLeaf", "TraceDataLeaf Don't removeComposite");
        // Blanks the key, data and timestamp but leaves lastData and primaryKey as they were.
        key = null;
        data = null;
        timestamp = 0;
    }

    @Override
    public boolean removeComposite(String key) {
        Logger2.debug("TraceDataLeaf", "TraceDataLeaf Don't removeComposite");
        return false;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public void setLastData(String lastData) {
        this.lastData = lastData;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public void setTimestemp(long timestemp) {
        this.timestamp = timestemp;
    }
}
