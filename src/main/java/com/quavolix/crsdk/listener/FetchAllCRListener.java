package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

import java.util.List;
import java.util.Map;

/**
 * Told the ads a request gave, by position id; an empty map when none came or the request
 * failed.
 */
public interface FetchAllCRListener {
    void onFetch(Map<Integer, List<CRModel>> crDataMap);
}
