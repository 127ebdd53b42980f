/*
 * Collects the traced field changes for one owner in a concurrent map. Each entry is keyed by the
 * field key followed by the owner's primary key, so a later change to the same field on the same
 * day replaces the earlier entry. Entries are accepted only while beginTrace is true, and each
 * accepted entry triggers TraceDataControl.saveChange with the owner and this composite.
 */
package com.quavolix.calendar.db.trace;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日历数据类--组合型节点
 *
 */
public class TraceDataComposite implements TraceNode, Serializable {

    private Map<String, TraceNode> compositeMap = new ConcurrentHashMap<String, TraceNode>(); //key - composite
    private String key; //code key
    private String data; //code 值
    private long timestamp; //时间
    private boolean beginTrace = false;
    private Traceable owner;

    public TraceDataComposite(Traceable owner) {
        this.owner = owner;
    }

    /**
     * 添加节点
     */
    @Override
    public void addComposite(TraceNode composite) {
        if (beginTrace && null != composite) {
            // For example, a "weight" entry on a day keyed by eight digits is stored as "weight"
            // followed by those digits. put overwrites any earlier entry under that key, so only
            // the latest new/old pair per field and day survives.
            compositeMap.put(composite.getKey() + getPrimaryKey(), composite);//拼接当前对象的id
            TraceDataControl.getInstance().saveChange(owner, this);
        }
    }

    /**
     * 增加code节点
     * key：code字段
     * data:code字段数据
     * lastData:该字段的旧数据
     */
    public void addComposite(String key, String data, String lastData) {
        if (beginTrace) {
            // The leaf copies the primary key once, when it is created, so it keeps that day even
            // if the owner's calendar changes later.
            TraceNode composite = new TraceDataLeaf();
            composite.setKey(key);
            composite.setData(data);
            composite.setTimestemp(System.currentTimeMillis());
            ((TraceDataLeaf) composite).setLastData(lastData);
            ((TraceDataLeaf) composite).setPrimaryKey(getPrimaryKey());
            addComposite(composite);
        }
    }

    @Override
    public Map<String, TraceNode> getCompositeMap() {
        return compositeMap;
    }

    /**
     * code数据
     */
    @Override
    public String getData() {
        return data;
    }

    /**
     * code的key
     */
    @Override
    public String getKey() {
        return key;
    }

    /**
     * 当前TraceNode对应的id
     * eg：日期
     */
    @Override
    public String getPrimaryKey() {
        return owner != null ? owner.getPrimaryKey() : "";
    }

    /**
     * 时间
     */
    @Override
    public long getTimestemp() {
        return timestamp;
    }

    /**
     * Leaf or Composite
     */
    @Override
    public boolean isLeafData() {
        return false;
    }

    public boolean isBeginTrace() {
        return beginTrace;
    }

    /**
     * 移除所有节点
     */
    @Override
    public void removeComposite() {
        // Asks each child to clear itself, so leaves blank their key, data and timestamp, and then
        // empties the map.
        Set<Map.Entry<String, TraceNode>> sets = compositeMap.entrySet();
        for (Map.Entry<String, TraceNode> entry : sets) {
            if (null != entry.getValue()) {
                entry.getValue().removeComposite();
            }
        }
        compositeMap.clear();
    }

    public void setBeginTrace(boolean beginTrace) {
        this.beginTrace = beginTrace;
    }

    /**
     * 设置code数据
     */
    @Override
    public void setData(String data) {
        this.data = data;
    }

    /**
     * 设置code的key
     */
    @Override
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 设置code的时间戳
     */
    @Override
    public void setTimestemp(long timestemp) {
        this.timestamp = timestemp;
    }

    /**
     * 移除code节点
     */
    @Override
    public boolean removeComposite(String key) {
        // The key must be the full map key, field key plus primary-key suffix. A bare field key
        // finds nothing and returns false.
        TraceNode traceNode = compositeMap.remove(key);
        if (null == traceNode) {
            return false;
        } else {
            return true;
        }
    }
}
