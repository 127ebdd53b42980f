/*
 * Integer status codes 0 to 4 for a monitor's lifecycle states.
 */
package com.oblatia.monitor.common;

public interface FrameStatus {
    int STATUS_IDLE = 0;
    int STATUS_STARTED = 1;
    int STATUS_PAUSED = 2;
    int STATUS_STOPPED = 3;
    int STATUS_ERROR = 4;
}
