package period.report

/**
 * 底部订购view高度
 */
class SubscribeBottomHeight(var subscribePayBottomHeight : Int)
