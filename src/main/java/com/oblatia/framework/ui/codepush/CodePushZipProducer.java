/*
 * Second stage of a code-push update: turns the downloaded file into a verified zip at patchedDir
 * and asks ZipManager to unpack it. It then reports the result from the ZipEvent it receives on
 * the main thread. A delta file is first patched onto the old package with PatchUtil, while a full
 * package is only moved into place. In both cases the md5 check runs in a TaskManager task before
 * extraction, and the stored md5 and old paths are updated only after a matching successful unzip.
 */
package com.oblatia.framework.ui.codepush;

import com.quavolix.meetyoupatch.PatchUtil;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.producer.Producer;
import com.oblatia.framework.ui.zip.ZipEvent;
import com.oblatia.framework.ui.zip.ZipManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CodePushZipProducer extends Producer {
    private static final String TAG = "CodePushPlatform";
    protected boolean cancelled = false;
    private CodePushTask task;
    private String basePackagePath;
    private String patchedPath;

    /**
     * Registers on the event bus at construction, so the producer receives ZipEvents until cancel
     * unregisters it.
     */
    public CodePushZipProducer(CodePushTask task, ProducerListener mProducerListener) {
        registerEventBus();
        this.task = task;
        this.mProducerListener = mProducerListener;
        basePackagePath = task.oldPackagePath;
        patchedPath = task.patchedDir;
    }

    @Override
    public void cancel() {
        unregisterEventBus();
        cancelled = true;
        mProducerListener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZipEvent(ZipEvent event) {
        // Success counts only when the event's output path equals task.zipFilePath. The old cache
        // and package paths saved here are what CodePushUtils.clearOldFiles later deletes.
        if (event.success && StringUtils.isEqual(event.out.getAbsolutePath(), task.zipFilePath)) {
            Logger2.debug(TAG, "解压完成:" + task.zipFilePath + ",newMd5:" + task.newMd5);
            //保存md5
            CodePushUtils.setStoredMd5(task.cacheKey, task.newMd5);
            //保存旧缓存目录
            CodePushUtils.setOldCachePath(task.cacheKey, task.oldCacheDir);
            //保存旧包
            CodePushUtils.setOldZipPath(task.cacheKey, task.oldPackagePath);
            onProduceFinish(task.zipFilePath);
        } else {
            //给一个不正确的md5
            CodePushUtils.setStoredMd5(task.cacheKey, "");
            onProduceException(new Exception(DynamicLangController.getPluginString(R.string.UIKit_BsdiffZipProducer_string_3)));
        }
    }

    @Override
    public void produce(Object data) {
        final File diffFile = (File) data;
        // isFullPackage was set by the download stage: false means data is a delta to apply to
        // basePackagePath.
        if (!task.isFullPackage) {
            final File baseFile = new File(basePackagePath);
            // If the base package or the downloaded delta is missing, the case is only logged. No
            // exception or finish is signalled, so the listener hears nothing.
            if (baseFile.exists() && diffFile != null && diffFile.exists()) {
                Logger2.debug(TAG, "正在合并压缩包:" + baseFile.getAbsolutePath() + " + " + diffFile.getAbsolutePath());
                Logger2.debug(TAG, "生成压缩包==>" + patchedPath);
                // Writes the patched zip to patchedPath; the delta is deleted right after
                // patching, before the md5 check runs.
                PatchUtil.patch(baseFile.getAbsolutePath(), patchedPath, diffFile.getAbsolutePath());
                //删掉差分包
                CodePushUtils.deleteRecursively(diffFile.getAbsolutePath());
                //在子线程中校验md5并解压
                TaskManager.getInstance().submitRunnable("opt_zip", new Runnable() {
                    @Override
                    public void run() {
                        //校验md5
                        File out = new File(getPatchedPath(CodePushZipProducer.this));
                        // A patched result whose md5 differs from newMd5 is never unpacked.
                        if (!checkMd5(CodePushZipProducer.this, out, getTask(CodePushZipProducer.this).newMd5)) {
                            onProduceException(new Exception(DynamicLangController.getPluginString(R.string.UIKit_BsdiffZipProducer_string_1)));
                        } else {
                            Logger2.debug(TAG, "正在解压zip包==>" + getPatchedPath(CodePushZipProducer.this));
                            //解压
                            ZipManager.getInstance().unZip(mSource, out, getTask(CodePushZipProducer.this).zipFilePath);
                        }
                    }
                });
            } else {
                //不合法
                Logger2.debug("Zip", "文件没下载成功或者原文件丢失了");
            }

        } else {
            TaskManager.getInstance().submitRunnable("opt_zip", new Runnable() {
                @Override
                public void run() {
                    //校验md5
                    File out = new File(getPatchedPath(CodePushZipProducer.this));
                    // In the full case the downloaded file itself is checked and then moved to
                    // patchedPath before unzipping, so both cases unpack from the same location.
                    if (!checkMd5(CodePushZipProducer.this, diffFile, getTask(CodePushZipProducer.this).newMd5)) {
                        onProduceException(new Exception(DynamicLangController.getPluginString(R.string.UIKit_BsdiffZipProducer_string_2)));
                    } else {
                        //移动到指定的目录
                        diffFile.renameTo(out);
                        Logger2.debug(TAG, "正在解压zip包==>" + getPatchedPath(CodePushZipProducer.this));
                        //解压
                        ZipManager.getInstance().unZip(mSource, out, getTask(CodePushZipProducer.this).zipFilePath);
                    }
                }
            });
        }
    }

    /**
     * Compares the file digest from DigestUtils with newMd5 using StringUtils.isEqual.
     */
    private boolean matchesMd5(File file, String newMd5) {
        String md5 = DigestUtils.md5File(file);
        return (StringUtils.isEqual(newMd5, md5));
    }

    /**
     * These static accessors take the producer explicitly; the runnables in produce use them to
     * reach its fields and its md5 check.
     */
    static boolean checkMd5(CodePushZipProducer producer, File file, String newMd5) {
        return producer.matchesMd5(file, newMd5);
    }

    static String getPatchedPath(CodePushZipProducer producer) {
        return producer.patchedPath;
    }

    static CodePushTask getTask(CodePushZipProducer producer) {
        return producer.task;
    }
}
