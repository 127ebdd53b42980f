package com.quavolix.crsdk.model;

/**
 * The community page a feed wallet is attached to, passed to the wallet as the page name.
 */
public enum TataCommunityPage {
    Y762COMMUNITY_HOME_FEED_FRAGMENT
}
