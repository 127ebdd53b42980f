package com.velmefen.seeyou.ui.activity.replymiddlepage;

/**
 * Loading states of the reply detail page: a whole page loading, a next page loading, the
 * list being complete, and the failure and empty cases.
 */
public enum LoadingState {
    LOADING_NEW_DATA,
    LOADING_MORE,
    LOADING_COMPLETE,
    FOOTER_COMPLETE,
    NETWORK_ERROR,
    NO_NETWORK,
    NO_DATA
}
