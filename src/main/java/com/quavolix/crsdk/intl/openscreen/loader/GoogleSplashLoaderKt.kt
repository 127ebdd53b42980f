/*
 * Declares two private ad unit id constants under an explicit JVM class name.
 */
@file:JvmName("GoogleSplashLoaderKt")

package com.quavolix.crsdk.intl.openscreen.loader

private const val AD_UNIT_ID_PRO = "YOUR_ADMOB_AD_UNIT_ID"

private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294"
