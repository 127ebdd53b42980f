/*
 * Builds GET requests against the configuration service and the CDN through Mountain, runs them
 * and returns the raw HttpResult. It returns null when the project is empty or any exception is
 * thrown. fetchGroups turns a comma-separated group string into a list and hands it to
 * fetchProject, and fetchBatch does the same joining for several projects. fetchCdnCacheConfigUrl
 * asks for the URL template, and fetchCdnConfig fetches a file from a full URL. Hosts pass through
 * HostConfig.applyEnvironmentHost, so the target depends on the current environment, and parsing
 * the response is left to the caller.
 */
package com.oblatia.framework.ui.configcenter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.core.Logger2

class ConfigFetcher(context: Context?) {

    companion object {
        private const val TAG = "ConfigFetcher"
    }

    fun fetchGroups(
        project: String,
        groups: String?
    ): HttpResult<*>? {
        // Without a project key no request is built and the caller gets null.
        if (TextUtils.isEmpty(project)) {
            return null
        }

        val list = mutableListOf<String>()
        // For example, "a,b" becomes [a, b] and "a" becomes [a], while null leaves the list empty,
        // so fetchProject sends no group_keys. Entries are not trimmed, so "a, b" keeps the
        // leading space in " b".
        groups?.let { g ->
            if (g.contains(",")) {
                g.split(",").forEach { list.add(it) }
            } else {
                list.add(g)
            }
        }

        return fetchProject(project, list)
    }

    fun fetchProject(project: String, listGroup: List<String>?): HttpResult<*>? {
        return try {
            val s = "do fetch project:" + project
            Logger2.info(TAG, s)
            val requestBuilder = Mountain.newInstance(
                HostConfig.applyEnvironmentHost(HostConfig.getConfigServiceHost()),
                null
            )
                .createRequestBuilder()
                .method("GET")
                .path("/api/configs")
                .param("platform", "mobile")

            if (!TextUtils.isEmpty(project)) {
                requestBuilder.param("project_key", project)
            }

            // Joins the groups with commas and no trailing separator: [a, b, c] gives "a,b,c", and
            // a single entry gives just that entry.
            if (listGroup?.isNotEmpty() == true) {
                val groupKeys = StringBuilder()
                var index = 0
                val count = listGroup.size
                while (index < count) {
                    val group = listGroup[index]
                    if (index == listGroup.size - 1) {
                        groupKeys.append(group)
                    } else {
                        groupKeys.append(group)
                        groupKeys.append(",")
                    }
                    ++index
                }
                requestBuilder.param("group_keys", groupKeys.toString())
            }

            requestBuilder.build().execute()
        } catch (e: Exception) {
            // Any exception from building or executing the request is printed and becomes a null
            // result, which callers cannot tell apart from the empty-project case.
            e.printStackTrace()
            null
        }
    }

    fun fetchBatch(listProject: List<String>?): HttpResult<*>? {
        try {
            Logger2.info(TAG, "do fetchBatch")
            val requestBuilder = Mountain.newInstance(
                HostConfig.applyEnvironmentHost(HostConfig.getConfigServiceHost()),
                null
            )
                .createRequestBuilder()
                .method("GET")
                .path("/api/configs/batch")
                .param("platform", "mobile")

            // Uses the same comma join as fetchProject, sent as project_keys. A null or empty list
            // omits the parameter, so the request carries only platform.
            if (listProject?.isNotEmpty() == true) {
                val buffer = StringBuilder()
                var i = 0
                val count = listProject.size
                while (i < count) {
                    val p = listProject[i]
                    if (i == listProject.size - 1) {
                        buffer.append(p)
                    } else {
                        buffer.append(p)
                        buffer.append(",")
                    }
                    ++i
                }
                requestBuilder.param("project_keys", buffer.toString())
            }

            return requestBuilder.build().execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun fetchCdnConfig(url: String): HttpResult<*>? {
        try {
            Logger2.info(TAG, "do fetchCdnConfig url:" + url)
            val parse = Uri.parse(url)
            val scheme = parse.scheme
            val host = parse.host
            val path = parse.path
            val fullHost: String = HostConfig.applyEnvironmentHost("$scheme://$host")
            Logger2.info(TAG, "do fetchCdnConfig host:$fullHost path:$path")
            return Mountain.newInstance(fullHost, null)
                .createRequestBuilder()
                .method("GET")
                .path(path)
                .build().execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Requests the CDN URL template; ConfigStore.handleCdnCacheUrlResult reads
     * data.cdn_url_template from this response.
     */
    fun fetchCdnCacheConfigUrl(): HttpResult<*>? {
        try {
            Logger2.info(TAG, "do fetchCdnCacheConfigUrl")
            return Mountain.newInstance(
                HostConfig.applyEnvironmentHost(HostConfig.getConfigServiceHost()),
                null
            )
                .createRequestBuilder()
                .method("GET")
                .path("/api/cdn-url-template")
                .param("platform", "mobile")
                .build().execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
