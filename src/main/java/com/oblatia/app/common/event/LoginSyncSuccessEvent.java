package com.oblatia.app.common.event;

/**
 * The data sync after a login finished.
 */
public class LoginSyncSuccessEvent {
}
