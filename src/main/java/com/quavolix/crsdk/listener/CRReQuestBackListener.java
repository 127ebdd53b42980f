package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

import java.util.List;
import java.util.Map;

/**
 * Told the result of an ad request a page made through its wallet: the ads by position id, or
 * the error.
 */
public interface CRReQuestBackListener {
    void onComplete(Map<Integer, List<CRModel>> map);

    void onFailure(int errorNo, String msg);
}
