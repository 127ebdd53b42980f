package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

import java.util.List;

/**
 * Told the ads a request gave; an empty list when none came.
 */
public interface FetchCRListener {
    void onFetch(List<CRModel> adList);
}
