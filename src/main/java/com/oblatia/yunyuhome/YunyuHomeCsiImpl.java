/*
 * Has no members; it is a CsiMarker implementation that @Keep keeps through shrinking.
 */
package com.oblatia.yunyuhome;

import androidx.annotation.Keep;

@Keep
public class YunyuHomeCsiImpl implements CsiMarker {}
