package com.quavolix.crsdk;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/**
 * The answer to an ad request: the ads of each position id, or why none came.
 */
public interface OnCrListener {
    void onComplete(HashMap<Integer, List<CRModel>> data);

    void onFail(String errorMsg);
}
