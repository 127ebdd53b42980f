/*
 * Bottom-anchored share dialog. Construction runs init, which picks the share types and then
 * builds the views: it inflates the configured layout, makes the window transparent with bottom
 * gravity, wires the cancel, background and image listeners, sizes the optional preview image to a
 * 280:495 ratio and fills the top row with one item per share type. Each item's
 * ShareItemClickListener reads and writes the dialog's shareInfo, chooser, dispatcher and callback
 * fields and stores the resulting ShareTask. show and dismiss wrap the Dialog versions with window
 * width, an event, an aspect hook and image cleanup.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.resource.AspectJForGray;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.app.common.share.ShareConfig;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.share.controller.ShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareSdkManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * 底部弹出的分享窗口
 * <p>目前提供两种弹窗：</p>
 * @see ShareWithCopyUrlListDialog
 * @see ShareWithMoreListDialog
 */
public class ShareListDialog extends Dialog {
	private LinearLayout rootLayout;
	/**
	 * Used by ShareItemClickListener to start a share; initShareTypes sets it to
	 * ShareDispatcher.getInstance().
	 */
	protected ShareDispatcher dispatcher;
	/**
	 * Source of the inflater for the dialog and item layouts; init sets it before initView needs
	 * it.
	 */
	protected ViewFactory viewFactory;
	protected LinearLayout topLayout;// 第一排分享信息
	protected LinearLayout bottomLayout;// 第二排分享信息
	protected View dividerView;
	/**
	 * The layout's entry for sharing to a third-party web page, if it has one.
	 */
	protected View thirdWebShareView;
	protected HorizontalScrollView topScrollView;
	protected HorizontalScrollView bottomScrollView;
	/**
	 * Names subclasses use for the dialog's parts: the panel, the first (header) row, and the
	 * second row used as an action panel (its scroll view, divider and item container).
	 */
	protected Context context;
	protected View rootView;
	protected View headerView;
	protected View actionPanel;
	protected View actionDivider;
	protected LinearLayout actionContainer;
	/**
	 * Types shown in the top row, fixed by initShareTypes before initView runs.
	 */
	protected ShareType[] shareTypes;
	/**
	 * Public and mutable: the chooser's result in ShareItemClickListener replaces it, and the
	 * image sizing writes its measured width and height into it.
	 */
	public BaseShareInfo shareInfo;
	int columnCount = 4;
	/**
	 * Optional; both the cancel and dismiss listeners check it for null before calling it.
	 */
	OnActivityFinishListener finishListener;
	/**
	 * Set only when the share info asks for an image and the layout has iv_share; while it is
	 * null, dismiss closes at once.
	 */
	private FrescoImageView imageView;
	/**
	 * Loads the share image at the view's size at the moment it runs; it is posted from the layout
	 * listener and removed in dismiss, so a pending load is dropped when the dialog closes.
	 */
	private Runnable loadImageRunnable=new Runnable() {
		@Override
		public void run() {
			ImageOptions imageOptions =new ImageOptions();
			imageOptions.width = imageView.getWidth();
			imageOptions.height = imageView.getHeight();
			imageOptions.scaleType = ImageView.ScaleType.CENTER_INSIDE;
			imageOptions.radius = 12;
			ImageLoader.getInstance().loadImageIntoView(getContext(), imageView, shareInfo.getImageUrl(),imageOptions,null);
		}
	};
	public ShareChooser chooser;
	public boolean cancelable = true;
	public Activity activity;
	/**
	 * Null until a share item click starts a share.
	 */
	ShareTask shareTask = null;
	public ShareCallback callback;

	/**
	 * Only way to get a Builder, whose constructor is private.
	 */
	public static Builder newBuilder(){
		return new Builder();
	}


	/**
	 * With a preview image, the image is hidden and any pending load removed at once, but
	 * Dialog.dismiss runs 20 ms later from the image's message queue, so the dialog is still
	 * showing when this returns. ShareListDialog.super.dismiss calls Dialog's version directly, so
	 * this override does not recurse.
	 */
	@Override
	public void dismiss() {
		if(imageView != null){
			imageView.removeCallbacks(loadImageRunnable);
			imageView.setVisibility(View.INVISIBLE);
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					ShareListDialog.super.dismiss();
				}
			},20);
		} else {
			super.dismiss();
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public LinearLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * Layout ids and item margin come from ShareConfig; subclasses can override these protected
	 * methods.
	 */
	protected int getDialogLayoutId() {
		return ShareConfig.getShareDialogLayout();
	}

	public ShareTask getShareTask() {
		return shareTask;
	}

	protected int getShareItemLayoutId() {
		return ShareConfig.getShareItemLayout();
	}

	protected int getItemRightMargin() {
		return ShareConfig.getShareItemMargin();
	}

	protected ShareType[] getDefaultShareTypes() {
		return ShareType.getDefaultShareTypeValues();
	}

	/**
	 * Hook for subclasses; the default is ShareType's default list.
	 */
	protected ShareType[] getShareTypes() {
		return getDefaultShareTypes();
	}

	/**
	 * Order matters: viewFactory and context are set first, and initShareTypes runs before
	 * initView so shareInfo and shareTypes exist when the views are built.
	 */
	protected void init(Activity activity,
			BaseShareInfo shareInfo, ShareChooser chooser) {
		this.viewFactory = ViewFactory.from(activity);
		this.context = activity;
		this.initShareTypes(activity, shareInfo, chooser);
		this.initView();
	}

	/**
	 * Called near the end of initView, so the second row and its divider are hidden after init
	 * unless updateViewVisibility shows them.
	 */
	protected void hideScrollViews(){
		this.bottomScrollView.setVisibility(View.GONE);
		this.dividerView.setVisibility(View.GONE);
	}

	/**
	 * Stores the share context, then builds the type list: it removes targets whose app check
	 * fails, appends SAVE_IMAGE and DING_TALK when the share info asks for them and they are
	 * missing, and lets the dispatcher filter the result.
	 */
	protected void initShareTypes(Activity activity, BaseShareInfo shareInfo, ShareChooser chooser) {
		this.shareInfo = shareInfo;
		this.activity = activity;
		this.chooser = chooser;
		this.dispatcher = ShareDispatcher.getInstance();
		// 获取默认支持的分享类型

		ShareType[] types = this.getShareTypes();
		List<ShareType> list = new ArrayList<ShareType>(Arrays.asList(types));
		boolean isRemove = false;
		// Walks from the end so a removal does not shift the entries still to be visited.
		for (int i = list.size() - 1; i > 0; i--) {
			isRemove = false;
			ShareType shareType = list.get(i);
			switch (shareType) {
			case QQ_FRIENDS:
			case QQ_ZONE:
				isRemove = !ShareSdkManager.getInstance(getContext()).isInstall(activity, SHARE_MEDIA.QQ);
				break;
			case WX_FRIENDS:
			case WX_CIRCLES:
				isRemove = !ShareSdkManager.getInstance(getContext()).isInstall(activity, SHARE_MEDIA.WEIXIN);
				break;
			case DING_TALK:
				// DingTalk stays only if its app is both installed and supported.
				isRemove = !ShareSdkManager.getInstance(getContext()).isInstall(activity, SHARE_MEDIA.DINGTALK) ||
						!ShareSdkManager.getInstance(getContext()).isSupport(activity, SHARE_MEDIA.DINGTALK);
				break;
			}
			if (isRemove) {
				// remove(Object) drops the first entry equal to this type.
				list.remove(shareType);
			}
		}
		// With null share info no entries are added.
		if (shareInfo != null) {
			if (shareInfo.isShowSaveButton() && !list.contains(ShareType.SAVE_IMAGE)) {
				list.add(ShareType.SAVE_IMAGE);
				// Rebuilds types from the edited list, which carries both the removals above and
				// the new entry; otherwise types stays the array from getShareTypes.
				types = list.toArray(new ShareType[list.size()]);
			}
			if (shareInfo.isShowDingTalk() && !list.contains(ShareType.DING_TALK)) {
				list.add(ShareType.DING_TALK);
				types = list.toArray(new ShareType[list.size()]);
			}
		}
		// Final list; every item the dialog shows comes from it.
		shareTypes = ShareDispatcher.getInstance().filterShareTypes(activity, types);
	}

	/**
	 * An empty type list hides the top row and adds nothing. Each item gets its icon through
	 * SkinManager2, its title, its ShareType as tag (read back by ShareItemClickListener) and a
	 * right margin from getItemRightMargin.
	 */
	protected void populateShareItems() {
		if (this.shareTypes.length > 0) {
			this.topScrollView.setVisibility(View.VISIBLE);
		} else {
			this.topScrollView.setVisibility(View.GONE);
			return;
		}
		// 第一行分享信息的绘制
        for (int i = 0; i < this.shareTypes.length; i++)
		{
			final ShareType type = this.shareTypes[i];
			LayoutInflater inflater = this.viewFactory.getLayoutInflater();
            // Inflated with a null parent, so layout params are set explicitly below.
            View itemView = inflater.inflate(this.getShareItemLayoutId(), null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivShare);
	        SkinManager2.getInstance().setViewResource(imageView,type.getIconId());

            TextView textView = (TextView) itemView.findViewById(R.id.tvShare);
            textView.setText(type.getTitleId());
            itemView.setTag(type);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = getItemRightMargin();
			itemView.setLayoutParams(layoutParams);
            this.topLayout.addView(itemView);
            itemView.setOnClickListener(new ShareItemClickListener(this, type));
        }
	}
    /**
     * Static part for show(), built once at class load.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("ShareListDialog.java", ShareListDialog.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "show", "com.oblatia.framework.share.ui.ShareListDialog", "", "", "", "void"), 114);
    }

	/**
	 * Needs viewFactory and shareTypes from init. requestWindowFeature must come before
	 * setContentView, which Android enforces.
	 */
	protected void initView() {
		// 设置dialog为无标题模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = this.viewFactory.getLayoutInflater();
		View contentView = inflater.inflate(this.getDialogLayoutId(), null);
		this.setContentView(contentView);
		// Assigns rootLayout inside the test; it stays null if the layout has no rootView, and the
		// two app checks only change its background.
		if ((rootLayout = (LinearLayout) contentView.findViewById(R.id.rootView)) != null) {
			if (AppPackageChecker.isJingqiApp() || AppPackageChecker.isIntlApp()) {
				rootLayout.setBackgroundResource(R.drawable.shape_share_dialog_bg);
			}
		}
		Window dialogWindow = this.getWindow();
        // The alpha byte is zero, so the window background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x0000ff00);

		if ( dialogWindow != null ){
            dialogWindow.setBackgroundDrawable(dw);
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation); // 添加动画
		}

		View v = this.findViewById(R.id.share_content);
		// Layouts with share_content must also contain rootView, since that listener is set
		// without a null check.
		if ( v != null){
			this.findViewById(R.id.share_content).setOnClickListener(new DismissClickListener(this));
			this.findViewById(R.id.rootView).setOnClickListener(new NoOpClickListener(this));
		}
        // Image path: show fl_image, wait for the first layout with a nonzero width, fit the view
        // to 280:495, record the size in shareInfo, then load the image 300 ms later.
        if (shareInfo != null && shareInfo.isShowImage()) {
            imageView = (FrescoImageView) findViewById(R.id.iv_share);
            if (imageView != null) {
                findViewById(R.id.fl_image).setVisibility(View.VISIBLE);
				imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Layout passes before the width is known are ignored; the listener
						// removes itself once it runs, so the resize happens once.
						if(imageView.getWidth() > 0){
							imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

							float proportion = (float)imageView.getWidth() / imageView.getHeight(); // 280 : 495
							// Worked example: a 560x800 view has ratio 0.7, above 0.566, so it is
							// too wide; width becomes 800*280/495 = 452 and height stays 800. A
							// 280x600 view has ratio 0.467, so width stays 280 and height becomes
							// 495.
							if(proportion > 280f/495){
								layoutParams.width = (int)(imageView.getHeight() * 280f / 495f);
								layoutParams.height = imageView.getHeight();
							} else {
								layoutParams.width = imageView.getWidth();
								layoutParams.height = (int)(imageView.getWidth() * 495f / 280f);
							}

							shareInfo.setImage_width(layoutParams.width);
							shareInfo.setImage_height(layoutParams.height);
							imageView.requestLayout();
							// loadImageRunnable reads the view's width and height when it runs,
							// not the values computed here.
							imageView.postDelayed(loadImageRunnable,300l);
						}
					}
				});
				imageView.setOnClickListener(new ImageClickListener(this));
            }
        }

		this.dividerView = (View) this.findViewById(R.id.view);
		// Divider colour is black_e if either config flag is set, else black_d; useBlackEnDivider
		// overrides both with black_en.
		boolean isDefaultBlackTheme = ShareConfig.useBlackEDivider()||ShareConfig.forceBlackEDivider();
		SkinManager2.getInstance().setViewResource(this.dividerView,isDefaultBlackTheme?R.color.black_e:R.color.black_d);
		if(ShareConfig.useBlackEnDivider()){
			SkinManager2.getInstance().setViewResource(this.dividerView,R.color.black_en);
		}
		this.topScrollView = (HorizontalScrollView) this.findViewById(R.id.hsViewTop);
		this.bottomScrollView = (HorizontalScrollView) this.findViewById(R.id.hsViewBottom);

		this.topLayout = (LinearLayout) this.findViewById(R.id.ll_top_share);
		this.bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom_share);
		// Subclass-facing names for the same views; they alias these fields and hold no separate
		// views.
		this.rootView = rootLayout;
		this.headerView = topScrollView;
		this.actionPanel = bottomScrollView;
		this.actionDivider = dividerView;
		this.actionContainer = bottomLayout;

		// The layout must contain dialog_share_cancel, since its listener is set without a null
		// check.
		this.findViewById(R.id.dialog_share_cancel).setOnClickListener(new CancelClickListener(this));

		// Items need topLayout and topScrollView, so this runs after they are looked up;
		// hideScrollViews then hides the second row, and updateViewVisibility comes last.
		this.populateShareItems();
		hideScrollViews();
		updateViewVisibility();
	}

	/**
	 * Last step of initView, for subclasses that show or hide views of their own.
	 */
	protected void updateViewVisibility() {
	}

	public void onShareCompleted() {

	}

	/**
	 * The join point is built before showing, and the finally block reports it to AspectJForGray
	 * even if showing throws. The width is set after super.show to the display width of activity,
	 * and touches outside the dialog cancel it.
	 */
	@Override
	public void show() {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this);
        try {
            super.show();
            this.setCanceledOnTouchOutside(true); // 点击外部可消失
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = DeviceUtils2.getDisplayWidth(activity); // 控制dialog宽度
            this.getWindow().setAttributes(lp);
            StatisticsManager.onEvent(getContext().getApplicationContext(), "fx");
        } finally {
            AspectJForGray.getInstance().onShareListDialogShown(jp);
        }
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}


	public void setTitleText(String str) {
		StringUtils.isEmpty(str);
	}

	public void setFinishListener(
			OnActivityFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 *
	 * @param activity
	 * @param shareInfo 当前分享所携带的分享信息
	 * @param chooser 获取分享的二次过滤处理接口（若没有，传null）
     */
	public ShareListDialog(Activity activity,
			BaseShareInfo shareInfo, ShareChooser chooser) {
		super(activity);
		init(activity, shareInfo, chooser);
	}

	/**
	 *
	 * @param activity
	 * @param shareInfo
	 * @param chooser
	 * @param callback 分享回调
     */
	public ShareListDialog(Activity activity,
						   BaseShareInfo shareInfo, ShareChooser chooser,ShareCallback callback) {
		super(activity);
		init(activity, shareInfo, chooser);
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Copies the builder's fields first so init sees shareInfo and chooser; init then sets
	 * shareInfo, chooser and activity again with the same values and sets dispatcher to
	 * ShareDispatcher.getInstance().
	 */
	public ShareListDialog(Builder builder) {
		super(builder.activity);
		this.dispatcher = builder.dispatcher;
		this.chooser = builder.chooser;
		this.callback = builder.callback;
		this.setFinishListener(builder.finishListener);
		this.setActivity(builder.activity);
		this.shareInfo = builder.shareInfo;
		this.init(builder.activity, shareInfo, chooser);
	}
    
    /**
     * Collects optional settings; build, buildCopyUrl and buildMoreDialog each pass this builder
     * to a new dialog, so one builder can produce several dialogs.
     */
    public static final class Builder {
    	private ShareDispatcher dispatcher;
    	private ShareChooser chooser;
    	private BaseShareInfo shareInfo;
    	private Activity activity;
    	private OnActivityFinishListener finishListener;
		private ShareCallback callback;

		public ShareWithCopyUrlListDialog buildCopyUrl(){
			return new ShareWithCopyUrlListDialog(this);
		}

		public Builder activity( Activity activity) {
            this.activity = activity;
            return this;
        }

        public ShareListDialog build() {
            return new ShareListDialog(this);
        }

		public ShareWithMoreListDialog buildMoreDialog(){
			return new ShareWithMoreListDialog(this);
		}

        public Builder chooser( ShareChooser chooser) {
            this.chooser = chooser;
            return this;
        }

        public Builder finishListener( OnActivityFinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public Builder shareInfo( BaseShareInfo shareInfo) {
            this.shareInfo = shareInfo;
            return this;
        }
        
        public Builder dispatcher( ShareDispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

		public Builder callback( ShareCallback callback) {
			this.callback = callback;
			return this;
		}
        
        /**
         * Private, so instances come only from newBuilder.
         */
        private Builder() {
        }
    }

	/**
	 * <p>This is a callback to handle the onActivityFinish event</p>
	 */
	public interface OnActivityFinishListener {
		/**
		 * Called when activity finished.
		 */
		void onActivityFinish();
	}






}
