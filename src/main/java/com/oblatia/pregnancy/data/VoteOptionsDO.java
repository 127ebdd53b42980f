package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One option of a vote.
 */
public class VoteOptionsDO implements Serializable {

    /**
     * Two parts are the same when the other one exists; this part carries no field of its own.
     */
    public boolean isSame(VoteOptionsDO other) {
        return other != null;
    }
}
