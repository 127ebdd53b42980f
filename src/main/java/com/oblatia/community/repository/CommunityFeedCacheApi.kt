/*
 * Declares an empty marker interface that CommunityFeedCache implements.
 */
package com.oblatia.community.repository

interface CommunityFeedCacheApi
