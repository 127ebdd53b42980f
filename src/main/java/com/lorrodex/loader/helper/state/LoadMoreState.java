package com.lorrodex.loader.helper.state;

/**
 * States of a load-more footer.
 */
public enum LoadMoreState {
    IDLE,
    LOADING,
    ERROR,
    NO_MORE
}
