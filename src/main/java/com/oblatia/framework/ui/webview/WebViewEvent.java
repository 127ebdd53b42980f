package com.oblatia.framework.ui.webview;

/**
 * 页面之间EventBus传递的数据对象
 *
 */
public class WebViewEvent {
	/**
	 * 将点击事件传递到指定的节点对象。
	 * 
	 * @param type
	 *            结点对象的类型,参见本类常量
	 * @param attr_id
	 *            节点ID
	 * @param attr_text
	 *            节点文本
	 */
	public WebViewEvent(int type, String attr_id, String attr_text) {
		this.type = type;
		this.attr_id = attr_id;
		this.attr_text = attr_text;
	}
	
	/**
	 * 将点击事件传递到Webview页面，调用javascript函数。
	 * 
	 * @param type
	 *            事件类型,参见本类常量
	 * @param jsName
	 *            javascript函数名称
	 * @param info
	 *            javascript函数的参数
	 * @param attr_text
	 *            未使用
	 */
	public WebViewEvent(int type, String jsName, String info,
			String attr_text) {
		this.type = type;
		this.jsName = jsName;
		this.info = info;
	}
	
	/**
	 * 创建一个事件动作，事件只包含一个类型。
	 * 
	 * @param type
	 *            事件类型,参见本类常量
	 */
	public WebViewEvent(int type) {
		this.type = type;
	}
	
	/**
	 * This is the only constructor that sets isNeedTop. All others leave it true.
	 */
	public WebViewEvent(int type,boolean isNeedTop){
		this.type = type;
		this.isNeedTop = isNeedTop;
	}
	
	/**
	 * Declared void, so this is an ordinary method, not a constructor. new WebViewEvent() with no
	 * arguments does not compile.
	 */
	public void WebViewEvent() {}
	
	/**
	 * 'WEBVIEW_JS' call javascript name
	 */
	public String jsName;
	
	/**
	 * 'WEBVIEW_JS' transfer parameter
	 */
	public String info;
	
	/**
	 * 'WEBVIEW_JS' call id name
	 */
	public String attr_id;
	
	/**
	 * 'WEBVIEW_JS' call attr_text name
	 */
	public String attr_text;
	
	
	/**
	 * Holds one of the constants below. It decides which of the other fields are meaningful.
	 */
	public int type;
	
	/**
	 * 点击事件的时候是否需要滚动到页面头部。
	 */
	public boolean isNeedTop = true;

	/**
	 * Carries reload instructions together with mReloadUrl. False unless set.
	 */
	private boolean isReloadOriginUrl=false;


	private String mReloadUrl;
	public String getReloadUrl() {
		return mReloadUrl;
	}
	public boolean isReloadOriginUrl() {
		return isReloadOriginUrl;
	}

	public void setReloadOriginUrl(boolean reloadOriginUrl) {
		isReloadOriginUrl = reloadOriginUrl;
	}
	public void setReloadUrl(String reloadUrl) {
		mReloadUrl = reloadUrl;
	}

    public static final int WEBVIEW_JS_LISTENER = 16;
	//分享监听
	public static final int WEBVIEW_SHARE_LISTEN = 17;
	/**
	 * 显示信息流推送框
	 */
	public static final int WEBVIEW_JS_SHOW_NEWS_TOPIC_PUSH = 18;
	/**
	 * 保存话题推送内容
	 */
	public static final int WEBVIEW_JS_SAVE_NEWS_TOPIC_PUSH_CONTENT = 19;

	/**
	 * Type values must stay distinct across all groups, because receivers compare only the number.
	 * 7 is currently unused.
	 */
	public static final int SHENSHU_SUCCESS = 1;
	public static final int SHENSHU_FAILED = 2;

	//返回被点击
	public static final int WEBVIEW_CLICK_BACK = 500;
	//结束页面2次
	public static final int WEBVIEW_BACK_TWICE = 3;
	//重新加载
	public static final int WEBVIEW_RELOAD = 4;
	//结束当前webview的父页面
	public static final int WEBVIEW_FINISH_PARENT_ACTIVITY = 5;
	//更新金币
	public static final int WEBVIEW_UPDATE_COIN = 6;
    //退出
    public static final int WEBVIEW_QUIT = 8;
    //webview可以返回
    public static final int WEBVIEW_CAN_GO_BACK = 9;
    //webview不可以返回
    public static final int WEBVIEW_CAN_NOT_GO_BACK = 10;
    //关闭webview的父activity
    public static final int WEBVIEW_ACTIVITY_DESTORY = 11;
	//刷新页面
    public static final int WEBVIEW_REFRESH = 12;
	//更新父Activity数据
	public static final int UPDATE_PARENT_ACTIVITY = 13;

    /**
     * Events of this type read jsName and info, which the four-argument constructor fills.
     */
    public static final int WEBVIEW_JS = 14;
	public static final int WEBVIEW_JUMP = 15;

	// share start
	public static final int WEBVIEW_SHARE_START = 100;
	public static final int WEBVIEW_SHARE_SUCCESS = 101;
	public static final int WEBVIEW_SHARE_FINISH = 102;
	// share end

    // webview page_finish
	public static final int WEBVIEW_PAGE_FINISH = 103;


}
