package com.quavolix.crsdk.model;

/**
 * Commands the home page sends to its beside (side column) wallet through callWallet; value() is
 * the command code the wallet receives.
 */
public enum BESIDE_ACTION {
    /** First set-up, with the host view as payload. */
    LOAD_INIT(1),
    /** Load the wallet's data, with a Bundle of request parameters. */
    LOAD_REQ(2),
    /** The page's RecyclerView the wallet attaches to. */
    SWITCH_PAGE_RECYCLER(3),
    /** The host fragment's attached state, as a Boolean. */
    ATTACH_STATE(4),
    /** Remove every view the wallet added; no payload. */
    BESIDE_REMOVE_ALL_VIEW(5);

    private final int nCode;

    BESIDE_ACTION(int nCode) {
        this.nCode = nCode;
    }

    public int value() {
        return nCode;
    }
}
