/*
 * Node in a tree of traced values. TraceDataControl reads the key, data, primary key and timestamp
 * from leaf nodes, and it walks every other node through getCompositeMap.
 */
package com.quavolix.calendar.db.trace;

import java.util.Map;

public interface TraceNode extends Cloneable {
    String getKey();

    void setKey(String key);

    String getData();

    void setData(String data);

    long getTimestemp();

    void setTimestemp(long timestemp);

    void addComposite(TraceNode dataFormat);

    Map<String, TraceNode> getCompositeMap();

    String getPrimaryKey();

    boolean isLeafData();

    void removeComposite();

    boolean removeComposite(String key);
}
