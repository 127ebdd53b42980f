/*
 * Holds fixed Chinese tip texts for the fetal movement screens. `@JvmField` exposes them to Java
 * as plain static fields. `trimIndent` strips the shared indentation and the blank first and last
 * lines, leaving each tip as two lines joined by a newline. `moveCountFormat` expects a single
 * integer for its `%d` when formatted.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

object TaiDongTips {
    // 宝宝开始活动的提示语
    @JvmField
    val startTip: String = """
        宝宝开始活动咯，
        宝妈可以听听胎教音乐和胎教故事，放松心情~
        """.trimIndent()

    // 每天数胎动的提示语
    @JvmField
    val dailyMoveTip: String = """
        每天早、中、晚数一数宝宝的胎动吧~
        陪伴宝宝健康成长
        """.trimIndent()

    // 建议走动唤醒宝宝的提示语
    @JvmField
    val momCallTip: String = """
        亲爱的妈妈，乖宝宝睡着了吗
        您也可以尝试站起来走一走，把宝宝从美梦中唤醒哦
        """.trimIndent()

    // 一小时内无胎动的提示语
    @JvmField
    val oneHourTip: String = """
        过去的一小时宝宝真没动静吗？
        建议宝妈在吃饱喝足或运动之后再进行胎动记录哦
        """.trimIndent()

    // 胎动次数提示语，%d为次数
    @JvmField
    val moveCountFormat: String = """
        宝宝一共活动了%d次，
        继续坚持陪伴宝宝健康成长，宝妈要加油哦
        """.trimIndent()

    // 胎动姿势Tip语
    @JvmField
    val postureTip: String = """
        合理的姿势能帮您更好地感受宝宝的胎动
        左侧躺下或坐下，双手放在肚子两侧，安静放松地数
        """.trimIndent()
}
