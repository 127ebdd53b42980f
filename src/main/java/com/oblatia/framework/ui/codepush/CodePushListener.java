/*
 * Callbacks for a finished or failed code-push job, each given a path.
 */
package com.oblatia.framework.ui.codepush;

/**
 * 描述：zip下载任务完成或者失败后的回调类
 *
 */
public interface CodePushListener {

    public void onFinish(String path);

    public void onFailure(String path);

}
