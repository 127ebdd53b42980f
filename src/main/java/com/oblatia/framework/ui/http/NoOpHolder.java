package com.oblatia.framework.ui.http;

/**
 * 空的持有器，无实际意义
 *
 */

public final class NoOpHolder {
}
