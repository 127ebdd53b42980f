/*
 * Maps each logical preload name to the method name to call and to the class that declares it;
 * PreloadManager looks up both maps with the same key.
 */
package com.oblatia.preloadapi;

import java.util.HashMap;

public interface PreloadProvider {

    HashMap<String,String> getMethodNames();

    HashMap<String,Class<?>> getTargetClasses();

}
