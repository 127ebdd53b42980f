/*
 * Declares an empty result type, marked @Keep so shrinking keeps it.
 */
package com.oblatia.yunyu.home.baby

import androidx.annotation.Keep

@Keep
class BabyHomeResult()
