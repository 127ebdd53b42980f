/*
 * String action codes used as the "action" value in BI reports; the code here sends them and
 * compares them by value.
 */
package com.oblatia.yunyu.weekchange.manager

class BiActionCodes {

    companion object {
        const val BI_ACTION_1 = "1"
        const val BI_ACTION_2 = "2"
        /**
         * Same value as BI_ACTION_2, so a value check such as the one in reportPlantAction treats
         * them alike; 3_B and 3, and 1_Z and 1, also share values.
         */
        const val BI_ACTION_2_A = "2"
        const val BI_ACTION_3 = "3"
        const val BI_ACTION_3_B = "3"
        const val BI_ACTION_4 = "4"
        const val BI_ACTION_5 = "5"
        const val BI_ACTION_6 = "6"
        const val BI_ACTION_19 = "19"
        const val BI_ACTION_70 = "70"
        const val BI_ACTION_70_FOOT_PRINT = "70_foot_print"
        const val BI_ACTION_77 = "77"
        const val BI_ACTION_7 = "7"
        const val BI_ACTION_63 = "63"
        const val BI_ACTION_84 = "84"
        const val BI_ACTION_71 = "71"
        const val BI_ACTION_32 = "32"
        const val BI_ACTION_69 = "69"
        const val BI_ACTION_107 = "107"
        const val BI_ACTION_108 = "108"
        const val BI_ACTION_81 = "81"
        const val BI_ACTION_8 = "8"
        const val BI_ACTION_10 = "10"
        const val BI_ACTION_11 = "11"
        const val BI_ACTION_12 = "12"
        const val BI_ACTION_13 = "13"
        const val BI_ACTION_1_Z = "1"
    }
}
