package app.feeds.constants

/**
 * Action 代码
 * 统一管理 Action 代码
 */
class ActionCodes {

    /**
     * The codes are not contiguous (4, 113, 119 to 123, 127, 128, 140), and each name only repeats
     * its value.
     */
    companion object {

        /** Action Code 113 */
        const val CODE_113: Int = 113

        /** Action Code 4 */
        const val CODE_4: Int = 4

        /** Action Code 119 */
        const val CODE_119: Int = 119

        /** Action Code 120 */
        const val CODE_120: Int = 120

        /** Action Code 121 */
        const val CODE_121: Int = 121

        /** Action Code 122 */
        const val CODE_122: Int = 122

        /** Action Code 123 */
        const val CODE_123: Int = 123

        /** Action Code 127 */
        const val CODE_127: Int = 127

        /** Action Code 128 */
        const val CODE_128: Int = 128

        /** Action Code 140 */
        const val CODE_140: Int = 140
    }
}
