package com.oblatia.home.community

/**
 * 标记接口
 */
interface CommunityMarker
