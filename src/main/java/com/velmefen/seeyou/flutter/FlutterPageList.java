package com.velmefen.seeyou.flutter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page names. It starts as an empty, mutable list, so getModuleKeys never returns null
 * unless null is set.
 */
public class FlutterPageList {
    List<String> flutterPages=new ArrayList<>();

    public List<String> getModuleKeys() {
        return flutterPages;
    }

    /**
     * Keeps the given list as is, without copying. Lists set by FlutterConfigManager are
     * fixed-size.
     */
    public void setFlutterPages(List<String> flutterPages) {
        this.flutterPages = flutterPages;
    }
}
