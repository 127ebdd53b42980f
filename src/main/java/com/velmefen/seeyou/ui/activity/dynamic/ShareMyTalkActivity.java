/*
 * Composes and posts a share of a TopicModel or ToolsTipModel together with the user's own text.
 * The screen is opened either by one of the static enterActivity launchers, which put the models
 * and an integer type into the Intent, or by a protocol URI call, whose extras are mapped onto a
 * ToolsTipModel. onCreate reads that data, builds the editor, emoji and keyboard-bar views, and
 * then renders a preview chosen by type. The publish button checks the network and a user name,
 * then sends one of several MineMainControllerProtocol requests, again chosen by type. A
 * FlagHolder event later shows a toast, reports statistics on success and re-broadcasts the
 * outcome as a MyTalkShareCallBackEvent. Title-bar and keyboard-bar clicks are wrapped in a join
 * point and passed to AspectJFix.handleClick, and each listener's static invoke method forwards to
 * a package-private handler on the activity.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import app.model.FlagHolder;
import dynamic.DynamicItemListener;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.controller.CommunityShareController;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishEmojiPanelLayout;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishFourSwitchBar;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishShuoShuoWatchLayout;
import com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou.PublishThreeSwitchBar;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.quavolix.crsdk.util.EventsUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.SignHelper;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.event.MyTalkShareCallBackEvent;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({"ResourceAsColor"})
public class ShareMyTalkActivity extends TorneViaActivity {
	private static final String TAG = "ShareMyTalkActivity";
	// Set only by an internal launch; it stays null for URI calls and for the ToolsTipModel
	// launcher.
	private TopicModel topicModel = null;
	// Built from the protocol extras on a URI call, or read from the "tipmodel" extra on an
	// internal launch, where it may be null.
	private ToolsTipModel toolsTipModel = null;
	private CustomEditText contentEdit;
	private TextView shareContentView;
	private TextView categoryTitleView;
	private LoaderImageView shareImage;
	private Activity activity;
	// Share kind that drives both bindShareContentViews and handleShare. Types 2, 22 and 27 use
	// topicModel, and 14 uses topicModel with a wrapped title. Types 9, 11, 12, 13, 19, 20, 24 and
	// 32 use toolsTipModel.
	public int type;
	private boolean fromPublishTools;// 是否来自 外部的intent 跳转
	// Used as the preview and post image when the topic has no images, and as the only image for
	// type 14.
	private String blockIconUrl;
	private ImageOptions imageOptions;
	// Copied from toolsTipModel.bi_uri on internal launches only, and passed to shareNewsWithText
	// when statistics are reported.
	private String biUri;// bi统计
	private int screenWidth;
    private int screenHeight;

    //表情的控件
    private EmojiLayout emojiLayout;
    private PublishThreeSwitchBar threeSwitchBar;
	private PublishFourSwitchBar keyboardBar;
	private ImageView emojiSwitchIcon;
	private RelativeLayout emojiSwitchLayout;
    private PublishEmojiPanelLayout emojiPanelLayout;
	private PublishShuoShuoWatchLayout keyboardWatchLayout; //说说监听布局

	@ActivityProtocolExtra("code")
	private int shareCode;// 自定义code，为了获取 内部跳转type
	@ActivityProtocolExtra("title")
	private String shareTitle;
	@ActivityProtocolExtra("content")
	private String shareText;
	@ActivityProtocolExtra("image_url")
	private String shareImageUrl;
	@ActivityProtocolExtra("url")
	private String shareUrl;
	//友盟数据统计参数
	@ActivityProtocolExtra("youmengParam")
	private HashMap<String,String> youmengParams;
	private static final String KEY_CODE = "code";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_IMAGE_URL = "image_url";
	private static final String KEY_TITLE = "title";
	private static final String KEY_URL = "url";

	// Static so that a launcher can hand a listener to an instance it cannot reach. It is set by
	// the callback overload of enterActivity, read in submitShareMyTalk and cleared in onDestroy;
	// each launch through that overload replaces it.
	private static DynamicItemListener shareCallback;
	// Read from the "iconUrl" extra, which only the callback launcher puts into the Intent.
	private String iconUrl;

	// Delegates to the five-argument overload with a null statistics map.
	public static void enterActivity(Context context,
			final TopicModel shareModel, String blockIconUrl,final int type) {
		enterActivity(context, shareModel, blockIconUrl, type, null);
	}
	// Fills the share fields from one of two sources: protocol extras on a URI call, or an Intent
	// built by an enterActivity overload. Everything later in onCreate depends on the type and
	// models set here.
	private void getIntentData() {
		Intent intent = getIntent();
		if (UriCallParams.isUriCall(intent)) {
			fromPublishTools = true;
			toolsTipModel = new ToolsTipModel();
			// 将外部 code 赋值给内部type
			type = (shareCode == 0 || shareCode == 2001) ? 11 : shareCode;
			// The url, title, content and image_url extras become model fields, so the tool-tip
			// branches of binding and sharing read them like an internally passed model.
			toolsTipModel.url = shareUrl;
			toolsTipModel.title = shareTitle;
			toolsTipModel.summary = shareText;
			toolsTipModel.image = shareImageUrl;
			Logger2.debugLegacy("======sharefromPublishTools");
		} else { // 内部跳转
			// Any of these extras may be absent. The reads then give null, and binding and sharing
			// skip the branches that need the missing model.
			topicModel = (TopicModel) intent
					.getSerializableExtra("topicmodel");
			toolsTipModel = (ToolsTipModel) getIntent().getSerializableExtra(
					"tipmodel");
			type = intent.getIntExtra("type", 0);
			blockIconUrl = intent.getStringExtra("blockIconUrl");
			iconUrl = intent.getStringExtra("iconUrl");
			// Replaces the youmengParams field with the Intent extra, which is null when the
			// launcher put none.
			youmengParams = (HashMap<String, String>) intent.getSerializableExtra("youmengParam");
			// When the topic carries a share_body, its title and content replace the topic's own,
			// each falling back to the original when the share_body value is empty. For example,
			// an empty share_body title keeps the old title, while a non-empty share_body content
			// replaces the old content.
			if(topicModel!=null&&topicModel.share_body!=null){
				String tempTitle=topicModel.title;
				String tempContent=topicModel.content;
				topicModel.title=topicModel.share_body.getTitle();
				topicModel.content=topicModel.share_body.getContent();
				
				if(StringUtils.isEmpty(topicModel.title)){
					topicModel.title=tempTitle;
				}
				if(StringUtils.isEmpty(topicModel.content)){
					topicModel.content=tempContent;
				}
			}
			// biUri is assigned only on this internal path, so after a URI call it stays null.
			if (toolsTipModel != null) {
				biUri = toolsTipModel.bi_uri;
			}
		}
	}
	// Starts the screen for a topic share. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity
	// context, which Android requires for startActivity outside an activity. youmengParam may be
	// null.
	public static void enterActivity(Context context,
			final TopicModel shareModel, String blockIconUrl, final int type, HashMap<String,String> youmengParam) {
		Intent intent = new Intent();
		intent.setClass(context, ShareMyTalkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("topicmodel", shareModel);
		intent.putExtra("blockIconUrl", blockIconUrl);
		intent.putExtra("type", type);
		intent.putExtra("youmengParam", youmengParam);
		context.startActivity(intent);
	}

	// Starts the screen for a tool-tip share. No topic, block icon or statistics map is passed, so
	// only the toolsTipModel branches can run.
	public static void enterActivity(Context context,
			final ToolsTipModel shareModel, final int type) {
		Intent intent = new Intent();
		intent.setClass(context, ShareMyTalkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tipmodel", shareModel);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	// Works like the topic launcher, but first stores the listener in the static shareCallback. It
	// also passes iconUrl instead of a statistics map.
	public static void enterActivity(Context context,TopicModel topicModel,String blockIconUrl,int type,String iconUrl,DynamicItemListener DynamicItemListener){
		shareCallback=DynamicItemListener;
		Intent intent = new Intent();
		intent.setClass(context, ShareMyTalkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("topicmodel", topicModel);
		intent.putExtra("blockIconUrl", blockIconUrl);
		intent.putExtra("type", type);
		intent.putExtra("iconUrl", iconUrl);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_share_me_talk;
	}

	// The steps run in a fixed order. getIntentData sets type and the models, and initViews
	// creates the views and imageOptions; only then can bindShareContentViews fill the preview,
	// and the listeners and emoji picker need those views to exist.
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides the screen in from the bottom; handleFinish plays the matching slide-out.
		overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none);
		activity = this;
		getIntentData();
		initViews();
		initKeyboardBars();
		bindShareContentViews();
		bindTitleBarListeners();
		initEmojiLayout();
	}
    // Looks up the editor, preview and keyboard-watch views and prepares the image options, which
    // the later onCreate steps read from these fields.
    private void initViews(){  //初始化输入控件
        screenWidth= DeviceUtils2.getScreenWidth(this);
        screenHeight=DeviceUtils2.getScreenHeight(this);

		keyboardWatchLayout= (PublishShuoShuoWatchLayout) findViewById(R.id.ll_root_keyboard_watch);
		// The emoji toggle icon follows the keyboard only while the content editor has focus. A
		// shown keyboard switches it to the emoji icon, and a hidden keyboard switches it to the
		// keyboard icon.
		keyboardWatchLayout.setOnKeyboardStatusChangeListener(new PublishShuoShuoWatchLayout.OnKeyboardStatusChangeListener() {
			@Override
			public void onKeyboardStatusChanged(boolean show) {

				// 表情图标的 显示切换
				if (getCurrentFocus() == contentEdit) {
					if (show) {
						SkinManager2.getInstance().setDrawable(emojiSwitchIcon, R.drawable.selector_btn_emoji);
					} else {
						SkinManager2.getInstance().setDrawable(emojiSwitchIcon, R.drawable.selector_btn_keyboard);
					}
				}
			}
		});

        titleBarCommon.setLeftText(R.string.cancel);
        titleBarCommon.setRightText(R.string.publish);
        titleBarCommon.setTitle(DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_1));
		// -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
		titleBarCommon.setTitleTextColor(-1);
        categoryTitleView = (TextView) findViewById(R.id.tvShareCategoryTitle);
        shareContentView = (TextView) findViewById(R.id.tvShareContent);
        shareImage = (LoaderImageView) findViewById(R.id.ivSharePic);
        contentEdit = (CustomEditText) findViewById(R.id.publish_et_content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);

        //输入框的最小高度
        contentEdit.setMinHeight(DeviceUtils2.dip2px(this, 166));
        //表情的容器
        emojiPanelLayout = (PublishEmojiPanelLayout) findViewById(R.id.ll_emoji_panel);
        // Links the panel to the keyboard watch layout, whose emoji-panel state the toggle
        // handlers read and write.
        emojiPanelLayout.setPublishTopicWatchLayout(keyboardWatchLayout);

        //表情的控件
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        emojiLayout.setEtContent(contentEdit);
        contentEdit.setOnClickListener(null);
        emojiLayout.setActivity(this);
        emojiLayout.init();
        shareContentView.requestFocus();
        imageOptions = new ImageOptions();
        // Preview images are requested at 60 dp square, with a solid color shown until they load.
        imageOptions.width = DeviceUtils2.dip2px(activity, 60);
        imageOptions.height = DeviceUtils2.dip2px(activity, 60);
        imageOptions.placeholder = R.color.black_f;
    }

	// Needs contentEdit and keyboardWatchLayout from initViews, so it runs last in onCreate and
	// binds the emoji panel and picker to those views.
	private void initEmojiLayout() {
		emojiPanelLayout= (PublishEmojiPanelLayout) findViewById(R.id.ll_emoji_panel);
		emojiPanelLayout.setPublishTopicWatchLayout(keyboardWatchLayout);
		emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
		emojiLayout.setEtContent(contentEdit);
		contentEdit.setOnClickListener(null);
		emojiLayout.setActivity(this);
		emojiLayout.init();
	}

	// Fills the preview (main text, optional caption and image) by type. Topic types need
	// topicModel with a non-null publisher, and the other types need toolsTipModel. When the
	// required model is null, nothing is shown.
	private void bindShareContentViews() {
		if ((type == 2 || type==27) && topicModel != null) {
			shareContentView.setText(topicModel.title);
			List<String> list=topicModel.images;
			// The first topic image wins; blockIconUrl is used when the list is null or empty.
			String imageUrl=blockIconUrl;
			if(list!=null&&list.size()>0){
				imageUrl=topicModel.images.get(0);
			}
			// The caption is hidden, rather than left empty, when the publisher name is blank.
			if (!StringUtils.isBlank(topicModel.publisher.screen_name)) {
				categoryTitleView.setVisibility(View.VISIBLE);
				categoryTitleView.setText(topicModel.publisher.screen_name);
			} else {
				categoryTitleView.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().loadImageWithUrl(this, shareImage,
					imageUrl, imageOptions, null);
		} else if ((type == 22) && topicModel != null) {
			shareContentView.setText(topicModel.title);
			List<String> list=topicModel.images;
			String imageUrl=blockIconUrl;
			if(list!=null&&list.size()>0){
				imageUrl=topicModel.images.get(0);
			}
			if (!StringUtils.isBlank(topicModel.publisher.screen_name)) {
				categoryTitleView.setVisibility(View.VISIBLE);
				categoryTitleView.setText(topicModel.publisher.screen_name);
			} else {
				categoryTitleView.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().loadImageWithUrl(this, shareImage,
					imageUrl, imageOptions, null);

		} else if ((type == 14) && topicModel != null) {
            // Places the title between two localized strings; submitShareMyTalk builds the same
            // text for the post.
            String title = DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_2) + topicModel.title + DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_3);
            shareContentView.setText(title);
			categoryTitleView.setVisibility(View.GONE);
			ImageLoader.getInstance().loadImageWithUrl(this, shareImage,
					blockIconUrl, imageOptions, null);
		} else {
			// Default image, used when the tool tip's image is blank.
			String imageUrl = "http://images.example/my.png";
			if ((toolsTipModel != null)) {
				if(toolsTipModel == null || StringUtils.isBlank(toolsTipModel.image)){
					imageUrl = "http://images.example/my.png";
				}else{
					imageUrl = toolsTipModel.image;
				}
				// Types 9, 13, 24 and 32 use introduction as caption, 20 uses publisher and 19
				// uses summary. Type 11 swaps the roles, showing the summary as main text and the
				// title as caption.
				if (type == 9 || type == 13 || type==24|| type == 32) {
					shareContentView.setText(toolsTipModel.title);
					if (!StringUtils.isBlank(toolsTipModel.introduction)) {
						categoryTitleView.setVisibility(View.VISIBLE);
						categoryTitleView.setText(toolsTipModel.introduction);
					} else {
						categoryTitleView.setVisibility(View.GONE);
					}
				} else if (type == 20) {
					shareContentView.setText(toolsTipModel.title);
					if (!StringUtils.isBlank(toolsTipModel.publisher)) {
						categoryTitleView.setVisibility(View.VISIBLE);
						categoryTitleView.setText(toolsTipModel.publisher);
					} else {
						categoryTitleView.setVisibility(View.GONE);
					}
				}else if(type == 19) {
					shareContentView.setText(toolsTipModel.title);
					if (!StringUtils.isBlank(toolsTipModel.summary)) {
						categoryTitleView.setVisibility(View.VISIBLE);
						categoryTitleView.setText(toolsTipModel.summary);
					} else {
						categoryTitleView.setVisibility(View.GONE);
					}
				} else if (type == 11) {
					shareContentView.setText(toolsTipModel.summary);
					if (!StringUtils.isBlank(toolsTipModel.title)) {
						categoryTitleView.setVisibility(View.VISIBLE);
						categoryTitleView.setText(toolsTipModel.title);
					} else {
						categoryTitleView.setVisibility(View.GONE);
					}
				} else if (type == 12){
					shareContentView.setText(toolsTipModel.summary);
					categoryTitleView.setText(DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_4));
				} else {
					return;
				}
				ImageLoader.getInstance().loadImageWithUrl(this, shareImage,
						imageUrl, imageOptions, null);
			}
		}
	}

	private void bindTitleBarListeners() {
		titleBarCommon.setLeftClickListener(new CancelClickListener(this));
		titleBarCommon.setRightClickListener(new PublishClickListener(this));
	}

	// Listener for the cancel button. Each click is wrapped as a join point and passed to
	// AspectJFix, and invokeHandleFinish is the static entry that closes the screen.
	static class CancelClickListener implements View.OnClickListener {
		/**
		 * Static part describing onClick. It is built once per class in the static initializer and
		 * reused for every click.
		 */
		private static JoinPoint.StaticPart ajc$tjp_0;

		static {
			initJoinPoint();
		}

		final ShareMyTalkActivity activity;

		CancelClickListener(ShareMyTalkActivity activity) {
			this.activity = activity;
		}

		private static void initJoinPoint() {
			Factory factory = new Factory("ShareMyTalkActivity.java", CancelClickListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity$4", "android.view.View", "view", "", "void"), 711);
		}

		/**
		 * Takes the same listener, view and join point that make up the closure's argument array;
		 * only the listener is used.
		 */
		static final void invokeHandleFinish(CancelClickListener cancelClickListener, View view, JoinPoint joinPoint) {
			cancelClickListener.activity.handleFinish();
		}

		@Override
		public void onClick(View view) {
			try {
				// The argument array order (listener, view, join point) matches the parameters of
				// invokeHandleFinish.
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
				AspectJFix aspectJd = AspectJFix.getInstance();
				Object[] os = new Object[]{this, view, joinPoint};
				aspectJd.handleClick(new ShareMyTalkCancelClosure(os).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				// rethrow is declared to return RuntimeException only so this line can be a throw
				// statement. The original throwable, checked or not, leaves onClick without being
				// wrapped.
				throw rethrow(throwable);
			}
		}

		// 不经检查地重新抛出原异常
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

//返回
	final void handleFinish() {
		// Closing plays the slide-down exit animation, paired with the slide-in from onCreate.
		finish();
		overridePendingTransition(R.anim.activity_animation_none,
				R.anim.activity_bottom_out);
	}

	// Listener for the publish button, routed through AspectJFix the same way as
	// CancelClickListener.
	static class PublishClickListener implements View.OnClickListener {
		private static JoinPoint.StaticPart ajc$tjp_0;

		static {
			initJoinPoint();
		}

		final ShareMyTalkActivity activity;

		PublishClickListener(ShareMyTalkActivity activity) {
			this.activity = activity;
		}

		private static void initJoinPoint() {
			Factory factory = new Factory("ShareMyTalkActivity.java", PublishClickListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity$5", "android.view.View", "view", "", "void"), 718);
		}

		/**
		 * Forwards to shareWithCurrentSession; only the listener argument is used.
		 */
		static final void invokeSubmitShareWithSession(PublishClickListener publishClickListener, View view, JoinPoint joinPoint) {
			publishClickListener.activity.shareWithCurrentSession();
		}

		@Override
		public void onClick(View view) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
				AspectJFix aspectJd = AspectJFix.getInstance();
				Object[] os = new Object[]{this, view, joinPoint};
				aspectJd.handleClick(new ShareMyTalkPublishClosure(os).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		// 不经检查地重新抛出原异常
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	// The session key is read when publish is clicked, not when the screen opens.
	final void shareWithCurrentSession() {
		shareToMyTalk(UserController.getInstance().getSessionKey(getApplicationContext()));
	}
	
	// Guards a share. Without a network, a toast is shown and nothing is sent. The getSecretKey
	// value must be non-blank and differ from the localized string_5 text; otherwise that text is
	// toasted, NicknameActivity opens in a new task and no request goes out.
	public void shareToMyTalk(String sessionKey) {
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			ToastUtils2.showToast(getApplicationContext(), R.string.network_broken);
			return;
		}
		String nickName = UserController.getInstance().getSecretKey(
				getApplicationContext());
		if (!StringUtils.isBlank(nickName) && !DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_5).equals(nickName)) {
			handleShare(sessionKey);
		}else{
            ToastUtils2.showTextToast(getApplicationContext(), DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_5));
			 UiDateHelper.startActivityNewTask(getApplicationContext(), NicknameActivity.class);
		}
	}

	
	// Sends the share for the current type after hiding the keyboard. Text longer than 1600 by
	// UiDateHelper.getDisplayLength is refused with a toast. A type with no matching branch, or
	// whose model is null, sends nothing. Only the type 14 path closes the screen from here.
	private void handleShare(String sessionKey){
		DeviceUtils2.hideSoftKeyboard(activity);
		String content = contentEdit.getText().toString();
		if (UiDateHelper.getDisplayLength(content) > 1600) {
			ToastUtils2.showTextToast(activity, DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_6));
			return;
		}
		if((type == 2 ||type==27 || type == 22) && topicModel != null) {
			String title = topicModel.title;
			List<String> list=topicModel.images;
			String imageUrl=blockIconUrl;
			if(list!=null&&list.size()>0){
				imageUrl=topicModel.images.get(0);
			}
			int code;
			// The request code equals the type for 22 and 27 and is 2 otherwise, which on this
			// branch can only be type 2.
			if(type == 22){
				code = 22;
			}else if(type==27){
				code=27;
			}else{
				code = 2;
			}
			
			// The signature is computed over topicModel.content, not over the user's text. The
			// final argument is true here, while the type 14 post sends false.
			ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).postShareMyTalk(sessionKey,topicModel.id,title,imageUrl,content,SignHelper.sign(getApplicationContext(), topicModel.content),topicModel.publisher.screen_name,topicModel.forum_id,code,true);
			
		} else  if(toolsTipModel != null&&type==20) {
			// Uses the same default image as the preview when the book's image is empty.
			String imageUrl = "http://images.example/my.png";
			if (!TextUtils.isEmpty(toolsTipModel.image)) {
				imageUrl = toolsTipModel.image;
			}
			ProtocolInterpreter.getDefault()
					.create(MineMainControllerProtocol.class)
					.postShareBookDetail(activity,sessionKey, 20, toolsTipModel.bookId, toolsTipModel.id, toolsTipModel.publisher, toolsTipModel.title, imageUrl, SignHelper.sign(activity, toolsTipModel.title), content);
		} else if( (type == 14)&&topicModel != null){
            // Type 14 goes through its own routine, which checks the network and length again and
            // reads its own session key.
            submitShareMyTalk();

		} else  if( toolsTipModel != null&&(type == 9 || type==11||type==12||type==13||type==19||(type==32)||type==24)) {
			
			// Type 32 is posted as 13, and every other listed type is posted unchanged; for
			// example, 19 stays 19.
			int postType=type;
			if (type==32) {
				postType=13;
			}
			// The signature is over toolsTipModel.summary, which after a URI call holds the
			// content extra.
			ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).postShareToolTip(activity, sessionKey,content, SignHelper.sign(activity, toolsTipModel.summary),postType,toolsTipModel);
		}
	}

    // Posts a type 14 share with the wrapped title and blockIconUrl, no publisher name or forum
    // id, and false as the last argument. If a listener was given at launch, a HomeDynamicModel
    // mirroring the post is built locally and handed to it, and then the screen closes without
    // waiting for a response.
    private void submitShareMyTalk() {

		String sessionKey = UserController.getInstance().getSessionKey(getApplicationContext());

		if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
			ToastUtils2.showToast(getApplicationContext(), R.string.network_broken);
			return;
		}
		DeviceUtils2.hideSoftKeyboard(activity);

		String shareTxt = contentEdit.getText().toString();
		if (UiDateHelper.getDisplayLength(shareTxt) > 1600) {
			ToastUtils2.showTextToast(activity, DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_6));
			return;
		}

		String newTitle = DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_2) + topicModel.title + DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_3);
		String shareImageUrl = blockIconUrl;
		String nickName = null;
		String forumId = null;
		int community_type = 14;

        // The default localized text replaces only an empty string; whitespace-only text is sent
        // as typed.
        if (TextUtils.isEmpty(shareTxt)) {
            shareTxt = DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_7);
        }
		String safeCode = SignHelper.sign(getApplicationContext(), topicModel.content);
        ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).postShareMyTalk(sessionKey,topicModel.id,newTitle,shareImageUrl,shareTxt,safeCode,nickName,forumId,community_type,false);

		// The local item carries zero comment and praise counts, the current time and the block
		// icon as its single image.
		if(shareCallback!=null){
			HomeDynamicModel dynamic=new HomeDynamicModel();
			dynamic.createTime= CalendarUtil.formatTime(System.currentTimeMillis());
			dynamic.content=newTitle;
			dynamic.shareWords=shareTxt;
			dynamic.commentNum=0;
			dynamic.praiseNum=0;
			dynamic.isAllowOperate=true;
			dynamic.screenName=topicModel.title;
			dynamic.avatarModel.medium= AccountHelper.getInstance(activity).getHeadPic();
			dynamic.imagesList=new ArrayList<>();
			dynamic.imagesList.add(shareImageUrl);
			dynamic.type=community_type;
			dynamic.avatarModel.medium=iconUrl;
			shareCallback.onItemClick(dynamic);

		}
		// Closes right after the post call returns, whatever the request's result.
		finish();
	}
	@Override
	public void finish() {
		DeviceUtils2.hideSoftKeyboard(activity);
		super.finish();
	}
//移除监听
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static listener so that it is not held or reused after this screen ends. An
		// error while hiding the keyboard is printed and ignored.
		try {
			DeviceUtils2.hideSoftKeyboard(this);
			if (shareCallback != null) {
				shareCallback = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Runs on the main thread. On success, it shows a toast, reports statistics, closes the screen
	// and then dispatches -214 with 0. On failure, it only shows a toast, so the screen stays open
	// for another try. In both cases a MyTalkShareCallBackEvent carries the result.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShareMyTalkEvent(FlagHolder event) {
		if (event.enabled) {
            ToastUtils2.showTextToast(activity, DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_8));
			int eventType = 0;
			reportShareStatistics();
			finish();
			ExtendOperationDispatcher.getInstance().dispatch(
					-214, eventType);
		} else {
            ToastUtils2.showTextToast(activity, DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_9));

		}
		// 发出分享结果回调
		MyTalkShareCallBackEvent myTalkShareCallBackEvent = new MyTalkShareCallBackEvent();
		myTalkShareCallBackEvent.success = event.enabled;
		// toolsTipModel takes priority, sending its news_type and its id as text; otherwise the
		// topic's id is sent with this screen's type. With neither model, the event keeps its
		// default type and id.
		if(toolsTipModel!=null){
            myTalkShareCallBackEvent.type = toolsTipModel.news_type;
            myTalkShareCallBackEvent.id = toolsTipModel.id+"";
        }else if(topicModel!=null){
            myTalkShareCallBackEvent.type=type;
            myTalkShareCallBackEvent.id=topicModel.id;
        }
		EventBus.getDefault().post(myTalkShareCallBackEvent);
	}

	//是否需要上报分享bi统计
	private boolean isEventReportType() {
		// Types 13, 32 and 24 report the news share to CommunityShareController in
		// reportShareStatistics.
		return type == 13 || type == 32 || type == 24;
	}
	//上报分享统计
	private void reportShareStatistics(){
		// Records whether shareNewsWithText has already run, so that type 32 does not report it
		// twice.
		boolean isReport = false;
		if (isEventReportType() && toolsTipModel != null) {
			CommunityShareController.getInstance().shareNewsWithText(toolsTipModel.id,biUri);
			isReport = true;
		}
		// Trace for type 32 with an ordinary news_type: shareNewsWithText runs in the first block,
		// then the two counters, then the early return. When news_type is Integer.MAX_VALUE,
		// shareCommunityPost with 7 is called as well.
		if(type==32){
			EventsUtils.getInstance().countEvent(AppContextHolder.getContext(),"wtt_fx", -323,DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_10));
			EventsUtils.getInstance().countEvent(AppContextHolder.getContext(),
					"myhdv_fx", -323,DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_10));
			if(toolsTipModel!=null){
				if(toolsTipModel.news_type==Integer.MAX_VALUE){
					CommunityShareController.getInstance().shareCommunityPost(toolsTipModel.id,7);
				}else{
					if(isReport){//如果已上报，就不上报第二次
						return;
					}
					CommunityShareController.getInstance().shareNewsWithText(toolsTipModel.id,biUri);
				}
			}
		}else if(type==24){
			HashMap<String,String> hashMap=new HashMap<String,String>(1);
			hashMap.put("fenxiang", DynamicLangController.getString(R.string.Seeyou_Mine_ShareMyTalkActivity_string_11));
			StatisticsManager.onEvent(AppContextHolder.getContext(),"xspxq_fx",hashMap);
		}else if(type==27){
			if(youmengParams!=null){
				String eventName=youmengParams.remove("eventName");
				if(!StringUtils.isEmpty(eventName)){
					StatisticsManager.onEvent(AppContextHolder.getContext(),eventName,youmengParams);
					youmengParams=null;
				}
			}
		}
	}

	// Connects the keyboard bar to the watch layout and sets the emoji-toggle and hide-keyboard
	// clicks. It runs after initViews because it needs keyboardWatchLayout.
	private void initKeyboardBars() {

		keyboardBar = (PublishFourSwitchBar) findViewById(R.id.keyboard_bar);
		keyboardBar.setPublishTopicWatchLayout(keyboardWatchLayout);

		emojiSwitchIcon = (ImageView) findViewById(R.id.iv_kb_emoji);
		emojiSwitchLayout = (RelativeLayout) findViewById(R.id.ll_kb_emoji_switch);
		emojiSwitchLayout.setOnClickListener(new KeyboardEmojiSwitchListener(this));

		RelativeLayout hideKeyboardButton = (RelativeLayout) findViewById(R.id.ll_hide_keyboard);
		hideKeyboardButton.setOnClickListener(new HideKeyboardClickListener(this));
	}

	// Listener for the emoji toggle, routed through AspectJFix like the title-bar listeners; its
	// static invoke method calls toggleKeyboardAndEmojiPanel.
	static class KeyboardEmojiSwitchListener implements View.OnClickListener {
		private static JoinPoint.StaticPart ajc$tjp_0;

		static {
			initJoinPoint();
		}

		final ShareMyTalkActivity activity;

		KeyboardEmojiSwitchListener(ShareMyTalkActivity activity) {
			this.activity = activity;
		}

		private static void initJoinPoint() {
			Factory factory = new Factory("ShareMyTalkActivity.java", KeyboardEmojiSwitchListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity$2", "android.view.View", "v", "", "void"), 321);
		}

		static final void invokeToggleEmojiPanel(KeyboardEmojiSwitchListener keyboardEmojiSwitchListener, View view, JoinPoint joinPoint) {
			keyboardEmojiSwitchListener.activity.toggleKeyboardAndEmojiPanel();
		}

		@Override
		public void onClick(View view) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
				AspectJFix aspectJd = AspectJFix.getInstance();
				Object[] os = new Object[]{this, view, joinPoint};
				aspectJd.handleClick(new ShareMyTalkEmojiSwitchClosure(os).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		// 不经检查地重新抛出原异常
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	// Switches between the emoji panel and the keyboard. An open panel closes, and the keyboard is
	// shown for the focused view if there is one; a closed panel opens, and the keyboard hides. No
	// forced relayout is done here.
	final void toggleKeyboardAndEmojiPanel() {
		if (keyboardWatchLayout.isShowEmojiPanel()) {
			setEmojiPanelVisible(false, false);

			if (getCurrentFocus() != null) {
				DeviceUtils2.showSoftKeyboard(activity,  getCurrentFocus());
			}
		} else {
			setEmojiPanelVisible(true, false);
			DeviceUtils2.hideSoftKeyboard(activity);
		}
	}

	// Listener for the hide-keyboard button, with the same routing; its static invoke method calls
	// hideKeyboardOrEmojiPanel.
	static class HideKeyboardClickListener implements View.OnClickListener {
		private static JoinPoint.StaticPart ajc$tjp_0;

		static {
			initJoinPoint();
		}

		final ShareMyTalkActivity activity;

		HideKeyboardClickListener(ShareMyTalkActivity activity) {
			this.activity = activity;
		}

		private static void initJoinPoint() {
			Factory factory = new Factory("ShareMyTalkActivity.java", HideKeyboardClickListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.ShareMyTalkActivity$3", "android.view.View", "v", "", "void"), 329);
		}

		static final void invokeHideKeyboardOrEmojiPanel(HideKeyboardClickListener hideKeyboardClickListener, View view, JoinPoint joinPoint) {
			hideKeyboardClickListener.activity.hideKeyboardOrEmojiPanel();
		}

		@Override
		public void onClick(View view) {
			try {
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
				AspectJFix aspectJd = AspectJFix.getInstance();
				Object[] os = new Object[]{this, view, joinPoint};
				aspectJd.handleClick(new ShareMyTalkHideKeyboardClosure(os).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		// 不经检查地重新抛出原异常
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	// Closes the emoji panel if it is open, with a relayout of the bars; the soft keyboard is
	// hidden only when the panel is already closed.
	final void hideKeyboardOrEmojiPanel() {
		if (keyboardWatchLayout.isShowEmojiPanel()) {
			setEmojiPanelVisible(false, true);
		} else {
			DeviceUtils2.hideSoftKeyboard(activity);
		}
	}

	// Sets the toggle icon to the other mode, showing the keyboard icon while the panel is shown
	// and the emoji icon while it is hidden, and stores the state in keyboardWatchLayout. With
	// focusInput set, each non-null bar and the panel are also asked to lay out again.
	private void setEmojiPanelVisible(boolean visible, boolean focusInput) {
		if (visible) {
			SkinManager2.getInstance().setDrawable(emojiSwitchIcon, R.drawable.selector_btn_keyboard);
		} else {
			SkinManager2.getInstance().setDrawable(emojiSwitchIcon, R.drawable.selector_btn_emoji);
		}

		keyboardWatchLayout.setShowEmojiPanel(visible);

		if (focusInput) {
			if(keyboardBar!=null){
				keyboardBar.requestLayout();
			}
			if(threeSwitchBar!=null){
				threeSwitchBar.requestLayout();
			}
			if(emojiPanelLayout!=null){
				emojiPanelLayout.requestLayout();
			}
		}
	}

	// Gives contentEdit focus if it lacks it. In touch mode, requestFocus only succeeds for views
	// that are focusable in touch mode, so that flag is set first. It then opens the emoji panel
	// with a relayout.
	private void focusContentEditor() {
		View currentFocus = getCurrentFocus();
		if (currentFocus != contentEdit) {
			contentEdit.setFocusableInTouchMode(true);
			contentEdit.requestFocus();
		}
		setEmojiPanelVisible(true, true);
	}

}
