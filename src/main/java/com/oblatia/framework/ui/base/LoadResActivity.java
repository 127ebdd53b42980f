package com.oblatia.framework.ui.base;

/**
 * Page shown while the app's resources load. It is an injection target of the app's Dagger graph
 * (BeanModule) and has no members of its own.
 */
public class LoadResActivity extends VelmefenActivity {
}
