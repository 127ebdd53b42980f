/*
 * Parses the recommended-circle answer's data into a CommendIdModel through BaseDataNetEvent; data
 * stays null if the request failed.
 */
package com.oblatia.period.base.event;

import com.oblatia.period.base.model.CommendIdModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * The answer of the recommended-circle request.
 */
public class CommendIdEvent extends BaseDataNetEvent<CommendIdModel> {

    public CommendIdEvent(HttpResult httpResult) {
        super(httpResult, CommendIdModel.class);
    }
}
