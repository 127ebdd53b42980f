/*
 * Mutable state of one code-push job, shared by the download and zip stages, which read and write
 * fields such as isFullPackage.
 */
package com.oblatia.framework.ui.codepush;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CodePushTask {
    public String oldCacheDir;
    public String zipFilePath;
    public String oldPackagePath;
    public String localPath;
    public String newMd5;
    public String remoteUrl;
    public String cacheKey;
    public String cacheRootDir;
    public int sourceType;
    public boolean checked = false;
    public boolean isFullPackage = true;
    public String patchedDir;
    public boolean forceReload = false;
    //监听
    public List<CodePushListener> listeners = new CopyOnWriteArrayList<>();

    public CodePushTask(int sourceType, String cacheKey, String cacheRootDir,
                        boolean noMd5, String oldZipPath, String oldCacheDir,
                        CodePushListener listener) {
        this.sourceType = sourceType;
        this.cacheKey = cacheKey;
        this.cacheRootDir = cacheRootDir;
        // The old package and cache paths are recorded only when noMd5 is true. Otherwise they
        // stay null, and the download stage fetches a full package.
        if (noMd5) {
            this.oldPackagePath = oldZipPath;
            this.oldCacheDir = oldCacheDir;
        }
        listeners.add(listener);
    }

}
