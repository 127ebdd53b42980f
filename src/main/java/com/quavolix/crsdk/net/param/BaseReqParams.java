package com.quavolix.crsdk.net.param;

import com.quavolix.crsdk.model.CR_ID;

/**
 * Base of the request models that ParamsBuilder turns into request parameters: the page id is
 * always sent, the position id when isAddPosId(); the other parameters are the fields marked with
 * ReqFieldParam.
 */
public abstract class BaseReqParams {

    public abstract CR_ID getPageId();

    public abstract CR_ID getPosId();

    public boolean isAddPosId() {
        return getPosId() != null;
    }
}
