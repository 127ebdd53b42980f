/*
 * Prepares H5 web templates in two stages. First, built-in template zips are copied from assets
 * and unzipped into each template's web module directory, but only where its config.json is
 * missing; the item's inner_src is then saved under a hashed key. Second, the "web_template"
 * project JSON from the config center becomes a list of StaticResourceModel entries, and each
 * prefetch entry is handed to WebModuleUtils. Every template outcome is added to a success list or
 * a fail list, and checkSave saves the successes under "H5SourceModule" once both lists together
 * reach the template count. isInnerTemplateFinished later uses the stored params to check whether
 * a named built-in template is on disk.
 */
package com.oblatia.framework.ui.webview.intl

import android.content.Context
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.oblatia.framework.io.FileStorage
import com.oblatia.framework.ui.cache.model.StaticResourceModel
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtils
import com.oblatia.framework.ui.utils.DrawableCacheUtils
import com.oblatia.framework.ui.webview.module.WebModuleUtils
import com.oblatia.framework.ui.zip.ZipManager
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import app.AppContextHolder
import callback.ResultCallback
import java.io.File

object H5TemplateIntlController {
    const val TAG = "H5TemplateController-WebView"

    /**
     * Set to true before any work starts, so every later init call returns early, even if the
     * first run failed part way.
     */
    private var isInited = false

    /**
     * Kept from init so that getInitTemplateParams and isInnerTemplateFinished can read the same
     * item list afterwards.
     */
    private var params: InitTemplateParams? = null

    /**
     * 初始化内置模板和配置中心下发的模板
     * @param context Context
     * @param param InitTemplateParams
     */
    fun init(context: Context, param: InitTemplateParams?) {
        Logger2.info(TAG, "==>init")
        if (isInited) {
            Logger2.error(TAG, "==>already inited!!")
            return
        }
        params = param
        isInited = true
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Logger2.error(TAG, "==>当前是主线程，建议在子线程初始化，否则将会影响冷启动时间")
        }
        //先处理内置的模板包
        handleInnerTemplate(context, params)
        //再处理远端的模板包
        val templateList = handleConfigTemplateList(context)
        // The total number of outcomes checkSave waits for; it counts both prefetch and
        // non-prefetch entries. If the config list is empty, checkSave is never called and nothing
        // is saved.
        val size = templateList.size
        for (model in templateList) {
            Logger2.error(TAG, "==>download or parse " + model.reg)
            // A non-prefetch entry is counted in the fail list at once, so the success and fail
            // counts can still add up to size.
            if (!model.prefetch) {
                downloadFailTemplateList.add(model)
                Logger2.error(TAG, "==> " + model.reg + " 不进行预加载")
                checkSave(context, size)
            } else {
                WebModuleUtils.getInstance().handleWebModuleDoorData(
                    model.reg,
                    model.src,
                    context,
                    object : WebModuleUtils.LoadConfigCallback {
                        // A null configData counts as a download or parse failure; any non-null
                        // string counts as success.
                        override fun onCallback(configData: String?) {
                            if (configData == null) {
                                downloadFailTemplateList.add(model)
                                Logger2.error(
                                    TAG,
                                    "==>download or parse " + model.reg + " failed ！！！" + "current size:" + templateList.size
                                )
                            } else {
                                downloadSuccessTemplateList.add(model)
                                Logger2.info(
                                    TAG,
                                    "==>download or parse " + model.reg + " success," + "current size:" + templateList.size
                                )
                            }
                            // Runs after every callback, but the save only happens on the outcome
                            // that brings the two lists up to size.
                            checkSave(context, size)
                        }
                    })
            }
        }
    }

    fun getInitTemplateParams(): InitTemplateParams? {
        return params
    }

    /**
     * 判断当前模板是否加载就绪了
     */
    @Throws(Exception::class)
    fun isInnerTemplateFinished(context: Context, currentTemplateName: String): InitTemplateParamsItem? {
        // Returns the matching item only when its inner_mywtb_name equals currentTemplateName and
        // config.json exists in that module directory. It returns null if init has not stored
        // params, if no name matches, or if the file is not there yet.
        if (params?.getList() != null) {
            for (item in params?.getList()!!) {
                val innerTemplate = item?.inner_mywtb_name
                if (null != innerTemplate && innerTemplate == currentTemplateName) { //找到着路由匹配的模板
                    //判断模板是否加载完成并放入文件夹了
                    val path = StringUtils.join(WebModuleUtils.getInstance().getWebModuleDir(context, innerTemplate), File.separator, "config.json")
                    val configFile = File(path)
                    // The presence of config.json is the only sign of a finished unpack checked
                    // here, the same test handleInnerTemplate uses.
                    if (configFile.exists()) {
                        return item
                    }
                }
            }
        }
        return null
    }

    /**
     * Reads the JSON saved by checkSave under "H5SourceModule". The content is parsed only when it
     * starts with "["; otherwise, including when the read gives null, the result is an empty list.
     */
    private fun handleOldTemplateList(): List<StaticResourceModel> {
        var oldTemplateList: List<StaticResourceModel> = ArrayList()
        val oldContent = FileStorage.read("H5SourceModule", AppContextHolder.getContext())
        if (oldContent != null && oldContent.startsWith("[")) {
            oldTemplateList = JSON.parseArray(oldContent, StaticResourceModel::class.java)
            Logger2.info(TAG, "==>get oldTemplateList size:" + oldTemplateList.size)
        } else {
            Logger2.info(TAG, "==>get oldTemplateList size:0:$oldContent")
        }
        return oldTemplateList
    }

    /**
     * Filled from init and from download callbacks, and read by checkSave to decide when every
     * template has reported.
     */
    private val downloadFailTemplateList: MutableList<StaticResourceModel> = ArrayList()
    private val downloadSuccessTemplateList: MutableList<StaticResourceModel> = ArrayList()

    /**
     * Turns each JSON object under the "web_template" config into a model. Keys whose value is not
     * an object are skipped because optJSONObject returns null. A missing "prefetch" defaults to
     * false, and a missing name or URL defaults to "".
     */
    private fun handleConfigTemplateList(context: Context): List<StaticResourceModel> {
        val templateList: MutableList<StaticResourceModel> = ArrayList()
        //读取配置中心的远端模板配置
        val configParent =
            ConfigCenterImpl.holder.get()?.getProjectJson(context, "web_template")
        // With no config from the config center, the list stays empty.
        if (configParent != null) {
            val keys: Iterator<String> = configParent.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val config = configParent.optJSONObject(key)
                if (config != null) {
                    val mywtbName = config.optString("mywtb_name")
                    val prefetch = config.optBoolean("prefetch") //是否预加载
                    val zipUrl = config.optString("zip_url")
                    val templateModel = StaticResourceModel()
                    templateModel.src = zipUrl
                    // Every remote entry gets the fixed version string "template".
                    templateModel.version = "template"
                    // reg takes the form "mywtb_name=<name>"; for example, a name of home gives
                    // "mywtb_name=home".
                    templateModel.reg = ("mywtb_name="
                            + mywtbName)
                    templateModel.prefetch = prefetch
                    templateList.add(templateModel)
                    Logger2.info(
                        TAG,
                        "==>检查合法，mywtb_name:" + mywtbName + ",current size:" + templateList.size
                    )
                }
            }
            Logger2.info(TAG, "==>合法templateList大小为:" + templateList.size + ",开始进行遍历下载和解压")
        }
        return templateList
    }

    /**
     * 处理内置模板，进行资源的拷贝以及解压，同时把当前版本存储起来
     * @param context Context
     * @param paramsInput InitTemplateParams?
     */
    private fun handleInnerTemplate(context: Context, paramsInput: InitTemplateParams?) {
        // Works item by item. An unzip callback may run after this method has returned, so the
        // saved version can appear later than the files.
        if (paramsInput?.getList() != null) {
            for (item in paramsInput?.getList()!!) {
                // Items without both an asset file name and a module name are skipped.
                if (item?.innerTemplateFileName != null && item.inner_mywtb_name != null) {
                    val innerMywtbName = item.inner_mywtb_name
                    val dir = WebModuleUtils.getInstance().getWebModuleDir(context, innerMywtbName)

                    val path = StringUtils.join(dir, File.separator, "config.json")
                    val configFile = File(path)
                    // An existing config.json means the module was already unpacked, so nothing is
                    // copied again. The stored src is read from the same hashed key that a
                    // successful unzip writes.
                    if (configFile.exists()) {
                        Logger2.info(
                            TAG,
                            "==>内置 " + item.inner_mywtb_name + "已经在存储文件了,说明内置模板已经释放完毕"
                        )
                        //检测已存储的src是否和内置模板的src一致
                        val src = FileStorage.read(
                            "web_module_" + DrawableCacheUtils.safeHashKey(innerMywtbName), context
                        )
                        // A mismatch is only logged; the files on disk stay as they are.
                        if (!StringUtils.equals(src, item.inner_src)) {
                            Logger2.error(TAG, "===>src不一致，说明已经被配置模板取代")
                        }
                    } else {
                        Logger2.info(
                            TAG,
                            "==>内置 " + item.inner_mywtb_name + "不在存储文件了,开始进行拷贝和解压"
                        )
                        //拷贝并解压内置资源
                        val zipFile =
                            DynamicLangUtils.copyAssetFile(
                                AppContextHolder.getContext(),
                                item.innerTemplateFileName
                            )
                        // Unzipping starts only when the asset copy produced a file that exists;
                        // otherwise the failure is just logged.
                        if (zipFile != null && zipFile.exists()) {
                            Logger2.info(
                                TAG,
                                "==>内置 " + item.inner_mywtb_name + "，拷贝成功：" + zipFile.absoluteFile + " 开始解压到模板目录"
                            )
                            ZipManager.getInstance().unZipWithCallBack(
                                "",
                                zipFile,
                                dir,
                                object : ResultCallback {
                                    override fun onResult(data: Any?) {
                                        // The unzip callback is expected to pass a Boolean here;
                                        // true means the zip was fully extracted into dir.
                                        val res: Boolean = data as Boolean
                                        if (res) {
                                            Logger2.info(
                                                TAG,
                                                "==>内置 " + item.inner_mywtb_name + "，解压成功：" + dir
                                            )
                                            //解压成功后存储版本
                                            val version =
                                                "web_module_" + DrawableCacheUtils.safeHashKey(
                                                    innerMywtbName
                                                )
                                            val oldVersion = item.inner_src
                                            // Saves inner_src under "web_module_" plus the hashed
                                            // module name, the key read back at the next start to
                                            // compare against the built-in src.
                                            FileStorage.save(version, oldVersion, context)
                                        } else {
                                            Logger2.error(
                                                TAG,
                                                "==>内置 " + item.inner_mywtb_name + "，解压失败：" + dir
                                            )
                                        }
                                    }
                                })
                        } else {
                            Logger2.info(
                                TAG,
                                "==>内置 " + item.inner_mywtb_name + "，拷贝失败！原因未知"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true on the first model whose reg equals mywtbName exactly. The name must therefore
     * be passed in the full "mywtb_name=<name>" form, not the bare name. An empty name or an empty
     * or null list gives false.
     */
    private fun isInList(mywtbName: String?, templateList: List<StaticResourceModel>?): Boolean {
        if (StringUtils.isEmpty(mywtbName) || templateList == null || templateList.isEmpty()) {
            return false
        }
        if (templateList != null && !templateList.isEmpty()) {
            for (model in templateList) {
                val targetReg = model.reg
                if (targetReg != null && targetReg == mywtbName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Saves only the successful models, serialized as a JSON array, which is the format
     * handleOldTemplateList parses.
     */
    private fun checkSave(context: Context, size: Int) {
        Logger2.info(
            TAG, "==>checkSave downloadFailSize:${downloadFailTemplateList.size} downloadSuccessSize:${downloadSuccessTemplateList.size} allSize:$size"
        )
        // Example: with size 3, one failure and two successes add up to 3, so the two successes
        // are saved. Until the third outcome arrives, the sum stays below 3 and nothing is
        // written.
        if (downloadFailTemplateList.size + downloadSuccessTemplateList.size == size) {
            Logger2.error(TAG, "遍历完成，保存H5SourceModule :$downloadSuccessTemplateList")
            FileStorage.save(
                "H5SourceModule",
                JSON.toJSONString(downloadSuccessTemplateList),
                context
            )
        }
    }
}
