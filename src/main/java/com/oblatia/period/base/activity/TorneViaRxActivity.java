package com.oblatia.period.base.activity;

/**
 * Base of the screens whose requests are bound to the screen's lifecycle.
 */
public abstract class TorneViaRxActivity extends TorneViaActivity {
}
