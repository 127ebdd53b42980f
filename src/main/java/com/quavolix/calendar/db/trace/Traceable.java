/*
 * Serves as the key of TraceDataControl's pending node map, with one TraceNode per key.
 */
package com.quavolix.calendar.db.trace;

public interface Traceable {
    void beginTrace();

    void stopTrace();

    TraceNode getTraceDataModel();

    String getPrimaryKey();
}
