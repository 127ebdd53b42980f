package com.oblatia.pregnancy.plugin.app;

/**
 * Result of a request made for a pregnancy tools page: onStart when it may go on, onStop when it
 * was refused.
 */
public interface PluginCallback {

    void onStart();

    void onStop();
}
