package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * The link shown under a vote.
 */
public class VoteLinkDO implements Serializable {

    /**
     * Two parts are the same when the other one exists; this part carries no field of its own.
     */
    public boolean isSame(VoteLinkDO other) {
        return other != null;
    }
}
