package com.oblatia.common.apm.push;

/**
 * Handed with an APM zip to IApmDepend.postZip; the implementer that sends the zip receives it.
 */
public interface PushCallback {
}
