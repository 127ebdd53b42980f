package com.oblatia.framework.ui.launcher;

/**
 * Rules for measuring launch cost, passed to LaunchTracker.appCreate. The defaults apply when
 * none are given.
 */
public class LaunchParams {
}
