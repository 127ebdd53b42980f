/*
 * Masks a nickname for display. splitNickName first cuts it into displayable units, keeping each
 * high surrogate together with the character that follows it. maskNickName then keeps the first
 * and last unit and replaces those in between with stars.
 */
package com.velmefen.seeyou.account.utils

import com.oblatia.sdk.core.StringUtils

/**
 * 昵称打码限制规则工具类
 */
object NickNameMasker {
    private fun isHighSurrogate(ch: Char): Boolean {
        // Covers the high-surrogate range D800 to DBFF; the upper bound DC00 is excluded.
        return '\uD800' <= ch && ch < '\uDC00'
    }

    /**
     * 对昵称打码处理
     */
    @JvmStatic
    fun maskNickName(nickName: String): String? {
        val nickNameBuffer = StringBuilder()
        try {
            if (StringUtils.isEmpty(nickName)) {
                return nickNameBuffer.toString()
            }
            // A name that already contains four stars is taken as masked and returned unchanged.
            if (nickName.contains("****")) {
                return nickName
            }

            val split = splitNickName(nickName)
            val length = split.size
            when (length) {
                1 -> // 不打码；
                    nickNameBuffer.append(split[0])

                // With two units only the first is hidden, so "ab" becomes "*b".
                2 -> {
                    nickNameBuffer.append('*')
                    nickNameBuffer.append(split[1])
                }
                else -> {
                    nickNameBuffer.append(split[0])
                    // At most four stars are used: "abcdefgh" has 8 units, giving 6 that is capped
                    // to 4, so the result is "a****h".
                    var starCount = length - 2
                    if (starCount > 4) {
                        starCount = 4
                    }
                    for (i in 0 until starCount) {
                        nickNameBuffer.append('*')
                    }
                    nickNameBuffer.append(split[length - 1])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return nickNameBuffer.toString()
    }

    /**
     * 将昵称拆分为一个个可独立显示的字符
     */
    fun splitNickName(nickName: String): MutableList<String> {
        val split = mutableListOf<String>()
        var sb = StringBuilder()
        var isOddSurrogate = false
        for (i in 0 until nickName.length) {
            val charAt = nickName.get(i)
            sb.append(charAt)
            // The flag means the previous character was a high surrogate, so this character
            // completes the pair and the two are added as one unit.
            if (isOddSurrogate) { // 如果是第奇数个SurrogateCharacter；
                isOddSurrogate = false
                split.add(sb.toString())
                sb = StringBuilder()
            } else {
                isOddSurrogate = isHighSurrogate(charAt)// 如果以后连续两次或者多次高代理; 猜测处理，也是不大可能的事情，不做考虑，统一当成一个字符，然后预期由着它去系统去显示
                if (!isOddSurrogate) {// 说明当前字符是：正常字符；
                    split.add(sb.toString())
                    sb = StringBuilder()
                }
            }
        }
        return split
    }

}
