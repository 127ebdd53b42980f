package com.quavolix.crsdk.wallet.assist;

import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;

import java.util.List;

/**
 * Told the answer of an ad request made by a presenter: the ads, a failure, no ad for one slot,
 * or no ad at all. The load-more and no-ad callbacks do nothing unless overridden.
 */
public interface CRCallBack {
    void onSucessful(Response<List<CRModel>> response);

    void onFailure(int code, String msg);

    /** The ads of a "load more" request. */
    default void onMoreSucessful(Response<List<CRModel>> response) {
    }

    default void noAd(CR_ID crId) {
    }

    default void noAllAd() {
    }
}
