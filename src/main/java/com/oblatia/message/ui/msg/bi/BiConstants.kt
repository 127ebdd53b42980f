/*
 * Holds shared codes in a companion object: six string action codes, "1" through "6", and four
 * integer codes, all compile-time constants readable without an instance.
 */
package com.oblatia.message.ui.msg.bi

class BiConstants {

    companion object {
        const val ACTION_CODE_1: String = "1"
        const val ACTION_CODE_2: String = "2"
        const val ACTION_CODE_3: String = "3"
        const val ACTION_CODE_4: String = "4"
        const val ACTION_CODE_5: String = "5"
        const val ACTION_CODE_6: String = "6"
        const val CODE_40: Int = 40
        const val CODE_81: Int = 81
        const val CODE_82: Int = 82
        const val CODE_27: Int = 27
    }

}
