package com.oblatia.app.common.support;

/**
 * The app's social sharing service, as registered with ServiceRegistry.
 */
public interface ISocialService {
}
