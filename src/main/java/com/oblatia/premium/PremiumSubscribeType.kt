package com.oblatia.premium

/**
 * Ways a premium item can be unlocked.
 */
enum class PremiumSubscribeType {
    Subscribe,              // 订阅
    IncentiveVideo,         // 激励视频
    IncentiveVideoWithSubscribe,    // 激励视频 或 订阅
}
