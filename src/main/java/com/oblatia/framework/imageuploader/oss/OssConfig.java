/*
 * Holds the bucket, endpoint and callback addresses used for uploads to object storage, and fills
 * them in once at construction. The constructor stores the Context and then runs initConfig.
 * initConfig picks a bucket by AppPackageChecker.isMenstrualApp, then picks an endpoint plus data
 * and avatar callback URLs by the environment ConfigManager reports. Every field is public and
 * also has a setter, so any value can be replaced after construction. folder, serverHost, dataHost
 * and usersHost are never assigned here and stay empty strings unless a caller sets them.
 */
package com.oblatia.framework.imageuploader.oss;

import android.content.Context;

import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.config.ConfigManager;

/**
 * OSS 上传的配置
 */
public class OssConfig {
    private Context context;

    public OssConfig(Context context) {
        // Context must be assigned before initConfig runs, because initConfig passes it to
        // ConfigManager.getInstance.
        this.context = context;
        initConfig();
    }

    public String getFolder() {
        return folder;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getAvatarCallbackUrl() {
        return avatarCallbackUrl;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setAvatarCallbackUrl(String avatarCallbackUrl) {
        this.avatarCallbackUrl = avatarCallbackUrl;
    }

    /**
     * initConfig always overwrites this in the constructor, so the bucket a caller sees comes from
     * there, not from this initializer.
     */
    public String bucket = "pic-oblatia";
    public String folder = "";
    public String serverHost = "";
    public String dataHost = "";
    public String usersHost = "";
    public String endpoint = "";
    public String dataCallbackUrl = "";
    public String avatarCallbackUrl = "";


    public String getBucket() {
        return bucket;
    }


    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getDataCallbackUrl() {
        return dataCallbackUrl;
    }

    public void setDataCallbackUrl(String dataCallbackUrl) {
        this.dataCallbackUrl = dataCallbackUrl;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getDataHost() {
        return dataHost;
    }

    public void setDataHost(String dataHost) {
        this.dataHost = dataHost;
    }


    public String getUsersHost() {
        return usersHost;
    }

    public void setUsersHost(String usersHost) {
        this.usersHost = usersHost;
    }

    /**
     * 按应用和运行环境选择上传地址
     */
    private void initConfig() {
        // Two independent families of values: this branch uses its own bucket and hosts, and the
        // else branch uses the pic-oblatia bucket and another host set.
        if (AppPackageChecker.isMenstrualApp()) {
            try {
                // The bucket is set before the calls that can throw, so the catch below keeps this
                // bucket and resets only the endpoint and callbacks.
                this.setBucket("pic-MY");
                ConfigManager configManager = ConfigManager.getInstance(context);
                ConfigManager.Environment environment = configManager.getEnvironment();
                // The environment is compared with ==, so any other value, including null, falls
                // to the final else; in this branch PRE_PRODUCT and TEST yield the same three
                // values.
                if (environment == ConfigManager.Environment.PRE_PRODUCT) {
                    this.setEndpoint("https://oss-cn-beijing.aliyuncs.com");
                    this.setDataCallbackUrl("https://test-data.tracker-app.example/oss_callback");
                    this.setAvatarCallbackUrl("https://test-users.tracker-app.example/avatar_callback");
                } else if (environment == ConfigManager.Environment.TEST) {
                    this.setEndpoint("https://oss-cn-beijing.aliyuncs.com");
                    this.setDataCallbackUrl("https://test-data.tracker-app.example/oss_callback");
                    this.setAvatarCallbackUrl("https://test-users.tracker-app.example/avatar_callback");
                } else {
                    this.setEndpoint("https://oss-cn-beijing.aliyuncs.com");
                    this.setDataCallbackUrl("https://data.tracker-app.example/oss_callback");
                    this.setAvatarCallbackUrl("https://users.tracker-app.example/avatar_callback");
                }

            } catch (Exception e) {
                e.printStackTrace();
                this.setEndpoint("https://oss-cn-beijing.aliyuncs.com");
                this.setDataCallbackUrl("https://pt-data.intl-app.example/oss_callback");
                this.setAvatarCallbackUrl("https://pt-users.intl-app.example/avatar_callback");
            }
        } else {
            try {
                this.setBucket("pic-oblatia");
                ConfigManager configManager = ConfigManager.getInstance(context);
                ConfigManager.Environment environment = configManager.getEnvironment();
                // Each environment gets a distinct endpoint and callback pair; anything but
                // PRE_PRODUCT or TEST takes the last branch.
                if (environment == ConfigManager.Environment.PRE_PRODUCT) {
                    this.setEndpoint("https://yf-sc.intl-app.example");
                    this.setDataCallbackUrl("https://yf-data.intl-app.example/oss_callback");
                    this.setAvatarCallbackUrl("https://yf-users.intl-app.example/avatar_callback");
                } else if (environment == ConfigManager.Environment.TEST) {
                    this.setEndpoint("https://test-sc.intl-app.example");
                    this.setDataCallbackUrl("https://test-data.intl-app.example/oss_callback");
                    this.setAvatarCallbackUrl("https://test-users.intl-app.example/avatar_callback");
                } else {
                    this.setEndpoint("https://sc.intl-app.example");
                    this.setDataCallbackUrl("https://data.intl-app.example/oss_callback");
                    this.setAvatarCallbackUrl("https://users.intl-app.example/avatar_callback");
                }

            } catch (Exception e) {
                e.printStackTrace();
                this.setEndpoint("https://sc.intl-app.example");
                this.setDataCallbackUrl("https://data.intl-app.example/oss_callback");
                this.setAvatarCallbackUrl("https://users.intl-app.example/avatar_callback");
            }
        }
    }
}
