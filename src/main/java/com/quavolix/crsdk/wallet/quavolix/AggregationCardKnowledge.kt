/*
 * Supplies overridable default ad position ids for a knowledge aggregation card. localKey defaults
 * to the implementer's hashCode, and the in-module tips id reuses the page id HOME_CARD.
 */
package com.quavolix.crsdk.wallet.quavolix

import com.quavolix.crsdk.model.CR_ID

/**
 * 聚合卡片 - 知识库
 */
interface AggregationCardKnowledge {
    fun localKey() = hashCode()
    fun cardPageId(): CR_ID = CR_ID.HOME_CARD

    /**
     * 卡片内部广告位Id
     */
    fun cardPageItemId(): CR_ID? = CR_ID.HOME_CARD_KNOWLAGE_ITEM

    /**
     * 模块内提示广告位Id
     */
    fun cardPageItemInModuleTipsId(): CR_ID? = CR_ID.HOME_CARD

    /**
     * 提示广告位Id
     */
    fun cardPageItemTipsId(): CR_ID? = CR_ID.HOME_CARD_KNOWLEDGE_TIPS_ITEM
}
