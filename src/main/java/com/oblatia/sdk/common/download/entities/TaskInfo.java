/*
 * Describes one download task: beside the target file, URL and IP kept by DLInfo, it holds the
 * bytes downloaded so far and the total length. It derives a local file name unique to the URL and
 * builds the URL to fetch, with the host swapped for the IP when one is set.
 */
package com.oblatia.sdk.common.download.entities;

import android.net.Uri;

import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.Serializable;

public class TaskInfo extends DLInfo implements Serializable{

    /** 已经下载的文件长度 */
    public int progress;
    /** 总文件长度 */
    public int length;

    public TaskInfo(File targetFile, String realUrl,String ip, int progressive, int length) {
        super(targetFile, realUrl,ip);
        this.progress = progressive;
        this.length = length;
    }
    /**
     * 获取主机名
     * @param url
     * @return
     */
    private String extractHost(String url) {
        if (url == null) {
            return null;
        }
        // 如果没有协议，补充上
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Exception e) {
            return null; // 如果解析失败，返回 null
        }
    }

    /**
     * 用 replacement 替换 url 中出现的所有 substr
     * @param url    原始 URL
     * @param substr 需要替换掉的子字符串
     * @param replacement 用来替换的新字符串
     * @return 替换后的 URL（若 substr 未出现则返回原串）
     */
    private String replaceSubstring(String url, String substr, String replacement) {
        if (url == null || substr == null || replacement == null) {
            return null;
        }
        return url.replace(substr, replacement);
    }

    public String getFileName() {
        // The MD5 hex of the whole URL keeps names distinct per URL, and the last segment keeps
        // them readable. Slashes are removed so the name stays one path component.
        return DigestUtils.md5Hex(realUrl) + "_" + DownloadManager.lastPathSegment(realUrl).replace("/", "");
    }

    public String getUrl(){
        String url = null;
        if (!StringUtils.isBlank(ip)){
            url = replaceSubstring(realUrl,extractHost(realUrl),ip);
        }
        if (url == null){
            url = realUrl;
        }
        return url;
    }
}
