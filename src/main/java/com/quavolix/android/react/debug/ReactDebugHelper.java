package com.quavolix.android.react.debug;

/**
 * Developer tools of a React page host. No React runtime is bundled, so there are none to open;
 * the host keeps one instance for the page's life.
 */
public class ReactDebugHelper {
}
