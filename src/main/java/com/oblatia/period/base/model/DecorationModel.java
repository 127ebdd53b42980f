package com.oblatia.period.base.model;

import java.io.Serializable;

/**
 * A downloadable decoration (skin): its download state. updateStastus: 0 not downloaded,
 * 1 downloading, 3 downloaded, 4 in use, 6 paused for the network, 7 size unknown.
 */
public class DecorationModel implements Serializable {
    public int skinId;
    public String skinName;
    public String skinPackageName;
    public String img_url;
    public int fileSize;
    public int completeSize;
    public int updateStastus;
    /** The download URL, once known. */
    public String downLoadPath;

    /** The local file name of the package: the key of its download task and size. */
    public String getFileName() {
        if (skinPackageName != null && skinPackageName.length() > 0) {
            return skinPackageName + ".apk";
        }
        return "skin_" + skinId + ".apk";
    }
}
