package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * The vote's state: the part of a vote module that says how the vote stands.
 */
public class VoteInfoDO implements Serializable {

    /**
     * Two parts are the same when the other one exists; this part carries no field of its own.
     */
    public boolean isSame(VoteInfoDO other) {
        return other != null;
    }
}
