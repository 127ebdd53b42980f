/*
 * Carries one remembered account that a union login can offer: app name, account name, avatar,
 * user id, token and, in the newer format, nickname, phone and email. Two classifications are
 * derived from the string userType. One is the legacy numeric mAccountType, set through
 * getAccountType in the constructor and read by getAccountString and isNormal. The other is the
 * LOGIN_WAY code that getLoginWay computes on each call, on which the is* checks and
 * getLoginTypeName build. The bean is Serializable for intent extras and is written by save as
 * encrypted fastjson text.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;
import android.text.TextUtils;

import app.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.CryptoUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.CacheUtils;

import java.io.Serializable;

/**
 * 联合登录的数据
 */
public class UnionLoginBean implements Serializable {

	/**
	 * Legacy account-type codes; their numbering differs from the LOGIN_WAY codes, e.g. QQ is
	 * TYPE_QQ 2 but LOGIN_WAY_QQ 1, so values from the two families must not be compared with each
	 * other.
	 */
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_QQ = 2;
	public static final int TYPE_WEIBO = 3;
	public static final int TYPE_WEIXIN = 4;
	public static final int TYPE_Email = 5;

    /**
     * Login-way codes returned by getLoginWay and compared by getLoginTypeName, isThirdLogin,
     * isPhoneLogin and the other is* checks.
     */
    public static final int LOGIN_WAY_QQ=1;
    public static final int LOGIN_WAY_WEIBO = 2;
    public static final int LOGIN_WAY_EMAIL = 3;
    public static final int LOGIN_WAY_PHONE_PWD = 4;
    public static final int LOGIN_WAY_WECHAT = 5;
    public static final int LOGIN_WAY_FANHUAN = 6;
    public static final int LOGIN_WAY_ONE_KEY = 7;
    public static final int LOGIN_WAY_TAOBAO = 8;
    public static final int LOGIN_WAY_VIRTUAL_ID = 9;
    public static final int LOGIN_WAY_PHONE_SMS = 10;
    public static final int LOGIN_WAY_GOOGLE=16;
    public static final int LOGIN_WAY_FACEBOOK=17;

	/**
	 * The eight-argument constructor still fills this from userType, and getAccountString,
	 * isNormal and the dialog still read it; a bean built with the empty constructor keeps
	 * TYPE_PHONE.
	 */
	@Deprecated
	//type改成userType
	public int mAccountType = TYPE_PHONE;

	public String userType = "";
	public String mAppName = "";
	public String mAccountName = "";
	public String mAvatar = "";
	public String mUserId = "";
	public String mToken = "";

    public String nickName="";//用户昵称
    public String phone="";//手机号
    public String email="";//邮箱
    public String nation_code="";
    public boolean mIsSimLogin = false;//是不是手机一键登录
    public boolean isOneKeyLogin = false;//是否一键登录
    public boolean isv804NewDataType= false;//是否带昵称、手机号、邮箱的新数据格式
    public long mLastLoginTime = 0;//login time
	public UnionLoginBean() {

	}

	/**
	 * Newer-format constructor: it delegates the shared fields, then adds nickname, phone and
	 * email and sets isv804NewDataType so readers can tell those three fields were supplied.
	 */
	public UnionLoginBean(String appName, String userType, String accountName, String avatar, String userId,
			String taken, boolean isSimLogin,boolean isOneKeyLogin, String nickName,String phone,String email) {

        this(appName, userType, accountName, avatar, userId, taken, isSimLogin, isOneKeyLogin);
        this.nickName = nickName;
        this.phone = phone;
        this.email = email;
        isv804NewDataType = true;
    }

    public UnionLoginBean(String appName, String userType, String accountName, String avatar, String userId, String taken, boolean isSimLogin,boolean isOneKeyLogin) {
        mAppName = appName;
        this.userType = userType;
        // Derived once here; e.g. "sina" gives TYPE_WEIBO (3), while an unrecognised string such
        // as "google" falls through to TYPE_PHONE, which isNormal then treats as normal.
        this.mAccountType = getAccountType(userType);
        mAccountName = accountName;
        mAvatar = avatar;
        mUserId = userId;
        mToken = taken;
        mIsSimLogin = isSimLogin;
        this.isOneKeyLogin = isOneKeyLogin;
    }

	/**
	 * Recomputed from userType and mIsSimLogin on every call. A "phone" account yields PHONE_SMS
	 * when mIsSimLogin is set and PHONE_PWD otherwise. An unknown type, or a null userType whose
	 * equals call throws and is caught, yields LOGIN_WAY_VIRTUAL_ID.
	 */
	public int getLoginWay() {
	    try {
            if(userType.equals("qq")){
                return LOGIN_WAY_QQ;
            } else if(userType.equals("sina")){
                return LOGIN_WAY_WEIBO;
            } else if(userType.equals("email")){
                return LOGIN_WAY_EMAIL;
            } else if(userType.equals("phone")){
                if(mIsSimLogin) {
                    return LOGIN_WAY_PHONE_SMS;
                }else{
                    return LOGIN_WAY_PHONE_PWD;
                }
            } else if(userType.equals("wechat")) {
                return LOGIN_WAY_WECHAT;
            } else if(userType.equals("google")) {
            	return LOGIN_WAY_GOOGLE;
			} else if(userType.equals("facebook")) {
                return LOGIN_WAY_FACEBOOK;
            }
        }catch (Exception e){
	        e.printStackTrace();
		}

		return LOGIN_WAY_VIRTUAL_ID;
	}

	/**
	 * Both phone ways share one label; ways without a case, such as VIRTUAL_ID, give an empty
	 * string.
	 */
	public String getLoginTypeName(){
		switch (getLoginWay()){
			case LOGIN_WAY_PHONE_PWD:
				return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_4);
			case LOGIN_WAY_PHONE_SMS:
				return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_4);
			case LOGIN_WAY_WECHAT:
				return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_2);
			case LOGIN_WAY_WEIBO:
				return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_1);
			case LOGIN_WAY_EMAIL:
				return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_3);
			case LOGIN_WAY_QQ:
				return "QQ";
			case LOGIN_WAY_GOOGLE:
				return "Google";
			case LOGIN_WAY_FACEBOOK:
				return "Facebook";
			default:
				return "";
		}
	}

	public boolean isPhoneLoginSms(){
		return getLoginWay() == LOGIN_WAY_PHONE_SMS;
	}

	/**
	 * The annotation keeps fastjson from treating this method as a property when save writes the
	 * bean or when it is read back.
	 */
	@JSONField(serialize = false, deserialize = false)
	public boolean isEmailLoginWay() {
		return getLoginWay() == LOGIN_WAY_EMAIL;
	}

    /**
     * Prefers the string type and falls back to the name of mAccountType; e.g. an empty userType
     * with mAccountType 4 returns "wechat".
     */
    public String getUserType() {
        if(TextUtils.isEmpty(userType)) {
            return accountTypeToName(mAccountType);
        }
        return userType;
    }

    /**
     * Labels the legacy type; TYPE_PHONE and any unlisted code give an empty string, so only
     * Weibo, Weixin, Email and QQ produce a platform name.
     */
    @Deprecated
	public String getAccountString() {
		switch (mAccountType) {
		case TYPE_WEIBO:
			return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_1);
		case TYPE_WEIXIN:
			return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_2);
		case TYPE_Email:
			return DynamicLangController.getPluginString(R.string.account_UnionLoginBean_string_3);
		case TYPE_QQ:
			return "QQ";
		default:
			return "";
		}
	}

    /**
     * True only for the phone and email legacy types; the dialog uses this to choose the wording
     * that leaves out a platform name.
     */
    public boolean isNormal(){
        if(mAccountType == TYPE_PHONE || mAccountType == TYPE_Email){
            return true;
        }
        return false;
    }

    /**
     * Maps userType strings to legacy codes, with "phone" and any unknown string giving
     * TYPE_PHONE; accountTypeToName reverses the mapping for the five known names.
     */
    public static int getAccountType(String type){
        switch (type){
            case "wechat":
                return TYPE_WEIXIN;
            case "sina":
                return TYPE_WEIBO;
            case "email":
                return TYPE_Email;
            case "qq":
                return TYPE_QQ;
            case "phone":
            default:
                return TYPE_PHONE;
        }
    }

    private static String accountTypeToName(int type){
        switch (type) {
            case TYPE_WEIBO:
                return "sina";
            case TYPE_QQ:
                return "qq";
            case TYPE_WEIXIN:
                return "wechat";
            case TYPE_Email:
                return "email";
            default: //TYPE_PHONE
                return "phone";
        }
    }

	/**
	 * 数据以加密的JSON字符串保存到本地
	 */
	public void save(final Context context) {
        // Runs as a named background task, so save returns before the file is written, and any
        // failure inside is only logged.
        TaskManager.getInstance().submitRunnable("saveUnionLoginBean", new Runnable() {
            @Override
            public void run() {
                try {
                    // The timestamp is set before serialising so that the saved JSON carries the
                    // time of this save.
                    mLastLoginTime = System.currentTimeMillis();
                    String saveString = JSON.toJSONString(UnionLoginBean.this);
                    String accountDir = ImageCache2.getCacheDir(AppContextHolder.getContext());
                    boolean isRelease = ConfigManager.getInstance(AppContextHolder.getContext()).isRelease();
                    String fileName;
                    // Non-release builds write to a separate file with a _test suffix, keeping
                    // their data apart from release data.
                    if(isRelease) {
                        fileName = UnionLoginController.LOGIN_FILE_NAME;
                    }else {
                        fileName = UnionLoginController.LOGIN_FILE_NAME + "_test";
                    }
                    // The file holds CryptoUtils-encrypted JSON, not plain text.
                    saveString = CryptoUtils.encrypt(saveString);
                    CacheUtils.writeString(accountDir + "/" + fileName, saveString, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
	/*
	 * 是否由其它App登录
	 */
	public boolean isOtherQuavolixAppLogin() {
		// Negates isLocal; a freshly built bean has isLocal false, so it reports true until
		// isLocal is set.
		return !isLocal;
	}

	/**
	 * 是否是第三方登录
	 */
	public boolean isThirdLogin(){
		// Exactly five ways count as third-party: Weibo, QQ, WeChat, Google and Facebook; email,
		// phone and VIRTUAL_ID do not.
		int loginWay = getLoginWay();
		if (loginWay == LOGIN_WAY_WEIBO || loginWay == LOGIN_WAY_QQ || loginWay == LOGIN_WAY_WECHAT || loginWay == LOGIN_WAY_GOOGLE || loginWay == LOGIN_WAY_FACEBOOK) {
			return true;//第三方登录
		}
		return false;
	}

	//是否是手机登录
	public boolean isPhoneLogin(){
		int loginWay = getLoginWay();
		if (loginWay == LOGIN_WAY_PHONE_PWD || loginWay == LOGIN_WAY_PHONE_SMS) {
			return true;
		}
		return false;
	}

    /**
     * Requires both a non-empty user id and a non-blank userType; with the empty-string defaults,
     * a bare bean reports false.
     */
    public boolean isHasData() {
        if(StringUtils.isNotEmpty(mUserId) && StringUtils.isNotBlank(userType)){
            return true;
        }
        return false;
    }

    public boolean isPastdue;
    /**
     * Read by the dialog's bindData to choose the message wording and negated by
     * isOtherQuavolixAppLogin; defaults to false.
     */
    public boolean isLocal;

}
