/*
 * Binds one ad model and its list position to a feed row and fills the row's views for several
 * layouts, with subclasses supplying the text and image getters and the per-page layout hooks. The
 * handle* helpers usually set the dividers first, fill avatar, name, title, ad tag, close button
 * and image, and wire the row's tap, most of them reporting the show last through
 * ViewUtil.showReport. Taps go through the handleClick family, which consults
 * ViewUtil.interceptJump, calls the listener, posts a CLICK and sets the model's isClicked flag;
 * later binds read that flag to grey the row's text when the ad config's getClicked_gray() is 1.
 * Image helpers compute the view height from a width and a size limit, loading through ImageLoader
 * and resizing again once the bitmap arrives.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.video.CRFeedsVideoView;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.quavolix.crsdk.view.FeedsSquareItemView;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.quavolix.crsdk.view.IconCRContainer;
import com.quavolix.crsdk.view.RightPicTextItemView;
import com.quavolix.crsdk.view.TopAlignImageSpan;
import com.quavolix.crsdk.view.base.CRBaseBottomView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.holder.FeedsIconHolder;
import com.quavolix.crsdk.view.holder.FeedsNoSponsorHolder;
import com.quavolix.crsdk.view.holder.FeedsNoSponsorHolderMix;
import com.quavolix.crsdk.view.holder.FeedsRecommendHolder;
import com.quavolix.crsdk.view.holder.FeedsRectHolder;
import com.quavolix.crsdk.view.holder.RecyclerRectVideoholder;
import com.quavolix.crsdk.view.live.CRPeriodLiveItemView;
import com.quavolix.crsdk.view.live.CRPregnancyLiveItemView;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.tabvideo.FeedsTabVideoItemView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import uc.ImageSize;

/**
 * Subclasses implement the four layout hooks and the six content getters; the final handle*
 * helpers read only those getters and mCRModel, so one helper serves every ad source.
 */
public abstract class AbDataModel {
	/**
	 * 此外部广告位在场景中的位置坐标 从0开始
	 */
	public int mPosition;
	/**
	 * 此外部广告实体数据
	 */
	protected CRModel mCRModel;
	/**
	 * setBigImage reads these: 3 and 2 have their own background branches, 4 is told apart only
	 * when the image is loaded at a fixed size, and any other value falls back to the black_f
	 * background.
	 */
	public static final int IMAGE_BG_TYPE_BLACK_F = 1; // 背景图片默认黑色
	public static final int IMAGE_BG_TYPE_WHITE_AN = 2; // 背景图片默认白
	public static final int IMAGE_BG_TYPE_ALL_BLACK = 3; // 背景图片默认全黑
	public static final int IMAGE_BG_TYPE_TRANSPARENT = 4; // 背景图片默认透明
	private int mViewHeight;
	public boolean mIsClose;
	public int realPosition = -1; // 外部广告真实位置
	/**
	 * Keeps the position given to the constructor, while mPosition is public and may be reassigned
	 * later.
	 */
	public int mOldPosition;

	/**
	 * realPosition stays -1 until setRealPosition is called.
	 */
	public AbDataModel(CRModel crModel, int position) {
		mCRModel = crModel;
		mPosition = position;
		mOldPosition = position;
	}

	public void setRealPosition(int realPosition) {
		this.realPosition = realPosition;
	}

	/**
	 * Decides four divider views for the ad row at currentPosition of the mixed adapter: v_divider
	 * is the line below, instlRight the line above, v_space_divider and top_space_divider are
	 * space blocks. A null adapter hides all four. A neighbour whose getObject is null is taken as
	 * a host-list row, whose space type is asked of the original adapter through
	 * getOriginalPosition.
	 */
	public static void setDividerView(FeedsAdapter feedsAdapter, View v_divider, View instlRight, View v_space_divider, View top_space_divider, int currentPosition) {
		if (feedsAdapter == null) {
			if (top_space_divider != null) {
				top_space_divider.setVisibility(View.GONE);
			}
			if (v_space_divider != null) {
				v_space_divider.setVisibility(View.GONE);
			}
			if (instlRight != null) {
				instlRight.setVisibility(View.GONE);
			}
			if (v_divider != null) {
				v_divider.setVisibility(View.GONE);
			}
		} else {
			// These two adapter flags drive the plain rules and the first pass of the typed rules
			// below.
			boolean isAbove = feedsAdapter.upIsOrginalLastItem(currentPosition);
			boolean isCurrentLast = feedsAdapter.currentIsLast(currentPosition);
			// Typed rules apply only when the host adapter classifies its rows by space type;
			// otherwise the plain branch at the end runs.
			if (feedsAdapter.getOrginalAdapter() instanceof IGetItemTypeBySpace) {
				IGetItemTypeBySpace iGetItemTypeBySpace = (IGetItemTypeBySpace) feedsAdapter.getOrginalAdapter();
				// Row 0, or an ad directly above, keeps the type NORMAL.
				IGetItemTypeBySpace.Type topType = IGetItemTypeBySpace.Type.NORMAL;
				if (currentPosition != 0 && feedsAdapter.getObject(currentPosition - 1) == null) {
					topType = iGetItemTypeBySpace.getItemTypeBySpace(feedsAdapter.getOriginalPosition(currentPosition - 1));
				}
				// First pass for the top views, from the row above only; the block below may
				// overwrite both when the next row is a host row.
				if (instlRight != null) {
					instlRight.setVisibility((topType == IGetItemTypeBySpace.Type.NORMAL && isAbove) ? View.VISIBLE : View.GONE);
				}
				if (top_space_divider != null) {
					top_space_divider.setVisibility((topType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE && isAbove) ? View.VISIBLE : View.GONE);
				}
				// isCurrentLast is tested first so currentPosition + 1 is read only when a next
				// row exists. Example: topType NORMAL and a SEPARATOR next at original position 3
				// shows instlRight; the same next row at original position 0 hides it.
				if (!isCurrentLast && feedsAdapter.getObject(currentPosition + 1) == null) {
					IGetItemTypeBySpace.Type nextItemType = iGetItemTypeBySpace.getItemTypeBySpace(feedsAdapter.getOriginalPosition(currentPosition + 1));
					if (instlRight != null) {
						instlRight.setVisibility((topType == IGetItemTypeBySpace.Type.NORMAL && (nextItemType == IGetItemTypeBySpace.Type.SEPARATOR || nextItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE) && feedsAdapter.getOriginalPosition(currentPosition + 1) != 0) ? View.VISIBLE : View.GONE);
					}
					if (top_space_divider != null) {
						top_space_divider.setVisibility((topType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE && nextItemType == IGetItemTypeBySpace.Type.SEPARATOR) ? View.VISIBLE : View.GONE);
					}
				}
				// The last row shows neither bottom divider.
				if (isCurrentLast) {
					if (v_divider != null) {
						v_divider.setVisibility(View.GONE);
					}
					if (v_space_divider != null) {
						v_space_divider.setVisibility(View.GONE);
					}
				} else {
					// An ad directly below keeps the plain line and no space block.
					if (feedsAdapter.getObject(currentPosition + 1) != null) {
						if (v_divider != null) {
							v_divider.setVisibility(View.VISIBLE);
						}
						if (v_space_divider != null) {
							v_space_divider.setVisibility(View.GONE);
						}
					} else {
						// A host row below decides by its type: NORMAL keeps the line, any other
						// type drops it in favour of a possible space block.
						IGetItemTypeBySpace.Type bottomType = iGetItemTypeBySpace.getItemTypeBySpace(feedsAdapter.getOriginalPosition(currentPosition + 1));
						if (bottomType == IGetItemTypeBySpace.Type.NORMAL) { // 下方是一个普通item
							if (v_divider != null) {
								v_divider.setVisibility(View.VISIBLE);
							}
							if (v_space_divider != null) {
								v_space_divider.setVisibility(View.GONE);
							}
						} else {
							if (v_divider != null) {// 下方是一个分隔元素，需要隐藏分隔线
								v_divider.setVisibility(View.GONE);
							}
							if (v_space_divider != null) {
								// The space block shows only under an INDEPENDENT_TYPE row, and
								// not when the row above is NORMAL, this row is not 0 and the next
								// original position is not 0. Example: currentPosition 0 with
								// INDEPENDENT_TYPE below shows it; currentPosition 4, NORMAL above
								// and next original position 2 hides it.
								v_space_divider.setVisibility((topType == IGetItemTypeBySpace.Type.NORMAL && currentPosition != 0 && feedsAdapter.getOriginalPosition(currentPosition + 1) != 0) || bottomType != IGetItemTypeBySpace.Type.INDEPENDENT_TYPE ? View.GONE : View.VISIBLE);
							}
						}
					}
				}
			} else {
				// Without space types the line below shows unless this is the last row, the line
				// above follows isAbove, and both space blocks stay hidden.
				if (v_divider != null) {
					v_divider.setVisibility(isCurrentLast ? View.GONE : View.VISIBLE);
				}
				if (instlRight != null) {
					instlRight.setVisibility(isAbove ? View.VISIBLE : View.GONE);
				}
				if (v_space_divider != null) {
					v_space_divider.setVisibility(View.GONE);
				}
				if (top_space_divider != null) {
					top_space_divider.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The item's own dividers when the caller already knows them: the line below the item and the
	 * line above it (instlRight).
	 */
	public static void setDividerView(boolean isDividerVisible, View v_divider, boolean isInstlRightVisible, View instlRight) {
		if (v_divider != null) {
			v_divider.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);
		}
		if (instlRight != null) {
			instlRight.setVisibility(isInstlRightVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The base version does nothing; a subclass that needs it overrides it.
	 */
	public void reportToServer(CRRequestConfig crRequestConfig, boolean isExposure, boolean btnFlag) {
	}

	/**
	 * The position passed on is mPosition as it is now; the remove listener later receives that
	 * value, not a position read at tap time.
	 */
	public void setCloseImageView(View ivClose, CRCommonVideoView videoView, final OnCRRemoveListener onRemoveListener) {
		setCloseImageView(mCRModel, videoView, mPosition, ivClose, onRemoveListener);
	}

	/**
	 * Empty content hides the view, so a row without a title takes no vertical space.
	 */
	public void setTitleView(TextView tvTitle, String content) {
		if (StringUtils.isEmpty(content)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(content);
		}
	}

	/**
	 * 处理点击事件,上报点击
	 */
	public void handleClick(final CRFeedsVideoView videoView, final CRRequestConfig crRequestConfig, final OnCRClickListener onCRClickListener) {
		// Video ads hand the tap to ViewUtil.clickAdVideo, skipping the listener and the CLICK
		// report here; with no video view such a tap does nothing. Other ads go through the path
		// below with reporting on.
		if (mCRModel.isVideoType()) {
			if (videoView != null) {
				ViewUtil.clickAdVideo(videoView.getContext(), videoView.getVideoView(), mCRModel, true);
			}
		} else {
			handleClick(crRequestConfig, onCRClickListener, true);
		}
	}

	/**
	 * 处理点击事件,上报点击
	 */
	public void handleClick(final CRRequestConfig crRequestConfig, final OnCRClickListener onCRClickListener) {
		// Passes no video view, so a video ad tapped through this overload is not handled.
		handleClick(null, crRequestConfig, onCRClickListener);
	}

	/**
	 * 处理点击事件
	 */
	public void handleClick(final CRRequestConfig crRequestConfig, final OnCRClickListener onCRClickListener, boolean isReportClick) {
		try {
			// When interceptJump returns true the listener is skipped, yet the CLICK is still
			// reported and isClicked still set.
			boolean isIntercept = ViewUtil.interceptJump(crRequestConfig.getActivity(), mCRModel);
			if (!isIntercept && onCRClickListener != null) {
				onCRClickListener.onClick(mCRModel);
			}
			// 上报点击
			if (isReportClick) {
				// Posted through CRController, not CommonManager as the static variant does.
				CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
			}
			// Read by the handle* helpers to grey the row's text on the next bind.
			mCRModel.isClicked = true;
		} catch (Exception e) {
			// A null crRequestConfig throws at getActivity and ends here, so neither listener,
			// report nor flag happens.
			e.printStackTrace();
		}
	}

	/**
	 * Reports each model's show at most once; the flag is set only after the post returns, so a
	 * throwing post leaves it false and a later call tries again.
	 */
	public void reportShow() {
		try {
			if (mCRModel.isHadShow) {
				return;
			}
			CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
			mCRModel.isHadShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isVideoType() {
		return mCRModel != null && mCRModel.isVideoType();
	}

	/**
	 * For an API-sourced ad with image_style 4 on mobile data and type 4, the click counts only
	 * once a download actually starts; in every other case it is handled at once through the
	 * static handleClick with this model.
	 */
	private void clickSponsorTopDown(final Context context, final CRRequestConfig crRequestConfig, final OnCRClickListener onCRClickListener, final boolean isReportClick) {
		try {
			if (CRSource.isAPISource(mCRModel) && mCRModel.image_style == 4) {
				if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context) && mCRModel.type == 4) { // 非wifi网络下，等到下载开始才算点击
					// The anonymous receiver ends itself with destory() only after a
					// DOWNLOAD_START whose URL contains attr_text; other statuses or URLs leave it
					// waiting.
					new DownloadReceiver(context) {
						@Override
						public void onReceive(DownloadStatus downloadStatus, DownloadConfig downloadConfig) {
							if (downloadStatus == DownloadStatus.DOWNLOAD_START) { // 收到下载开始回调。说明可以算作有效点击
								String url = downloadConfig.url;
								if (url != null && url.contains(mCRModel.attr_text)) {
									handleClick(crRequestConfig, onCRClickListener, isReportClick, mCRModel);
									destory();
								}
							}
						}

					};
				} else {
					handleClick(crRequestConfig, onCRClickListener, isReportClick, mCRModel);
				}
			} else {
				handleClick(crRequestConfig, onCRClickListener, isReportClick, mCRModel);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Icon rows are filled by IconCRContainer; when auto statistics are off it gets a TabVisible
	 * answering false, otherwise null.
	 */
	protected static final void handleFeedsIconItemView(CRRequestConfig crRequestConfig, List<CRDataModel> dataModels, FeedsIconHolder holder, OnCRClickListener onCRClickListener, int position, OnCRRemoveListener onRemoveListener) {
		try {
			holder.iconCRContainer.setData(IconCRContainer.TitleStyle.FEEDS, dataModels, onCRClickListener, crRequestConfig.isNeedAutoStatistics() ? null : new TabVisible() {
				@Override
				public boolean isTabVisible() {
					return false;
				}
			}, crRequestConfig.isYbb4HomeNew(), onRemoveListener);
			// Only the first row gets the extra top space of 8.
			if (position == 0) {
				holder.iconCRContainer.setTopSpace(crRequestConfig.isYbb4HomeNew(), 8);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the ad marker either as text in tvTuiguang or as an icon image inlined at the start of
	 * contentTextView; showTextTag picks the way. In the icon way the tag text stays hidden while
	 * recommed_icon loads, and contentTextView is replaced only when the load succeeds.
	 */
	public static void setAdTag(final Context context, View itemView, final CRModel crModel, final TextView tvTuiguang, boolean hasIcon, final TextView contentTextView, final String content, final int iconHeight) {
		if (showTextTag(hasIcon, crModel)) {
			String adTag = crModel.getTag();
			tvTuiguang.setText(adTag);
			// The news-detail recommend slot shows the tag view even when the tag text is empty.
			if (crModel.position == CR_ID.NEWS_DETAIL_RECOMMEND_ITEM.value()) {
				tvTuiguang.setVisibility(View.VISIBLE);
			} else {
				tvTuiguang.setVisibility(TextUtils.isEmpty(adTag) ? View.GONE : View.VISIBLE);
			}
			// Text-tag rows tell a CRBaseBottomView it needs no custom tag; the icon path below
			// tells it the opposite.
			if (itemView != null && itemView instanceof CRBaseBottomView) {
				((CRBaseBottomView) itemView).setNeedCustomTag(false);
			}
		} else {
			if (itemView != null && itemView instanceof CRBaseBottomView) {
				((CRBaseBottomView) itemView).setNeedCustomTag(true);
			}
			tvTuiguang.setVisibility(View.GONE);
			ImageLoader.getInstance().loadImageFile(context, crModel.recommed_icon, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {
				@Override
				public void onSuccess(ImageView iv, Bitmap b, String originUrl, Object... result) {
					if (b != null && contentTextView != null) {
						Bitmap imgBitmap = b;
						// Scales the icon to iconHeight keeping its aspect ratio. Example: a 40x20
						// bitmap with iconHeight 40 gives rate 0.5 and a width of 80. An
						// iconHeight of 0 or less keeps the bitmap as loaded.
						if (iconHeight > 0) {
							float rate = ((float) imgBitmap.getHeight()) / iconHeight;
							int width = (int) (imgBitmap.getWidth() / (rate));
							int height = iconHeight;
							Bitmap bitmap1 = BitmapUtils.scaleBitmap(imgBitmap, width, height);
							if (bitmap1 != null) {
								imgBitmap = bitmap1;
							}
						}
						// 用图片替换文本开头的"[tag]"
						SpannableString spannableString = new SpannableString("[tag] " + content);
						TopAlignImageSpan topAlignImageSpan = new TopAlignImageSpan(context, imgBitmap);
						spannableString.setSpan(topAlignImageSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						contentTextView.setText(spannableString);
						contentTextView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onProgress(int progress, int total) {
				}

				@Override
				public void onFail(String url, Object... result) {
					// A failed icon load falls back to showing the text tag.
					if (tvTuiguang != null) {
						tvTuiguang.setText(crModel.getTag());
						tvTuiguang.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onExtend(Object... arg0) {
				}
			});
		}
	}

	/**
	 * 是否显示文字说明（"推广"等）
	 */
	private static boolean showTextTag(boolean isHasIcon, CRModel crModel) {
		// Text is used when the caller allows no icon, when the ad has no recommed_icon, or when
		// iconpos is "right". Example: hasIcon true, an icon URL and iconpos "left" give false, so
		// the icon is inlined.
		return !isHasIcon || StringUtils.isEmpty(crModel.recommed_icon) || (!StringUtils.isEmpty(crModel.iconpos) && "right".equals(crModel.iconpos));
	}

	/**
	 * Passing hasIcon false always leads to the text tag, because showTextTag then returns true.
	 */
	public void setTuiguangTag(Context context, View itemView, TextView tvTuiguang, boolean hasIcon, final TextView contentTextView, final String content, final int iconHeight) {
		setAdTag(context, itemView, mCRModel, tvTuiguang, hasIcon, contentTextView, content, iconHeight);
	}

	/**
	 * Passes no item view, so no CRBaseBottomView flag is touched.
	 */
	public void setTuiguangTag(Context context, TextView tvTuiguang, boolean hasIcon, final TextView contentTextView, final String content, final int iconHeight) {
		setAdTag(context, null, mCRModel, tvTuiguang, hasIcon, contentTextView, content, iconHeight);
	}

	/**
	 * 设置头像
	 */
	public void setIvAvatar(Context context, LoaderImageView ivAvatar, boolean mIsShowIcon, int avatarWidth) {
		// 是否显示头像
		if (mIsShowIcon) {
			// The avatar loads as a circle at avatarWidth by avatarWidth, with the app icon as
			// placeholder; an empty URL is passed as "" so the placeholder shows.
			ivAvatar.setVisibility(View.VISIBLE);
			String iconUrl = getUserAvatar();
			ImageOptions imageOptions = ViewUtil.getImageLoadParams();
			imageOptions.forbidenModifyUrl = false;
			imageOptions.placeholder = imageOptions.defaultHolder = R.drawable.apk_first_meetyouicon_home;
			imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
			imageOptions.height = avatarWidth;
			imageOptions.width = avatarWidth;
			imageOptions.isCircle = true;
			ImageLoader.getInstance().loadImageWithUrl(context, ivAvatar, StringUtils.isEmpty(iconUrl) ? "" : iconUrl, imageOptions, null);
		} else {
			ivAvatar.setVisibility(View.GONE);
		}
	}

	/**
	 * Per-page hooks that return the row view for a list page; the base class gives no body and
	 * its final handle* helpers are what implementations can use.
	 */
	public abstract View handleTorreVelItemView(Context context, View outView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth);

	public abstract View handleTopicItemView(Context context, View outView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth);

	public abstract View handleHomeItemView(Context context, View outView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth);

	/**
	 * RecyclerView variant: the subclass fills the given holder instead of returning a view, with
	 * an extra horizontalOffset.
	 */
	public abstract void handlePregnancyHomeItemView(final FeedsRecyclerAdapter feedsRecyclerAdapter, Context context, final CRRequestConfig crRequestConfig, final BaseRecyclerViewManager.RecyclerViewHolder recyclerViewHolder, final OnCRRemoveListener onRemoveListener, int leftSpace, int rightSpace, int outViewTopSpace, int outViewBottomSpace, int width, int outerHeight, int avatarWidth, int horizontalOffset);

	/**
	 * 获取外部广告图片数据
	 */
	public abstract String getMainImageUrl();

	/**
	 * 获取外部广告多图URL列表
	 */
	public abstract List<String> getGridImageUrls();

	/**
	 * 获取外部广告用户头像
	 */
	public abstract String getUserAvatar();

	/**
	 * 获取外部广告标题
	 */
	public abstract String getTitle();

	/**
	 * 获取外部广告内容
	 */
	public abstract String getContent();

	/**
	 * 获取外部广告用户名称
	 */
	public abstract String getUserName();

	public CRModel getCRModel() {
		return mCRModel;
	}

	/**
	 * 图片宽高比是否超出限制尺寸的宽高比
	 */
	protected static boolean checkImageWHOverLimit(ImageSize sourceImageSize, ImageSize bitmapSize) {
		// True when the image is taller relative to its width than the limit allows; integer
		// arithmetic. Example: limit 690x388 and bitmap 300x400 give 690*400/388 = 711 > 300,
		// true, so callers cap the height at the limit's ratio; bitmap 800x400 gives 711 > 800,
		// false, and the bitmap's own ratio is kept. A zero limit height throws
		// ArithmeticException.
		return sourceImageSize.getWidth() * bitmapSize.getHeight() / sourceImageSize.getHeight() > (bitmapSize.getWidth());
	}

	/**
	 * No fallback given, so the global default big image size is used when the model has no limit.
	 */
	public static ImageSize getBigImageSize(CRModel crModel) {
		return getBigImageSize(crModel, null);
	}

	/**
	 * 获取大图限制尺寸，没有配置时使用传入的或默认的大图尺寸
	 */
	public static ImageSize getBigImageSize(CRModel crModel, ImageSize defaultSize) {
		// The model's limit counts only when both sides are positive; otherwise defaultSize, or
		// failing that ImageCRType.DEFAULT_BIG_IMAGE, is returned.
		ImageSize imageSize = null;
		if (crModel != null) {
			int attrWidth = crModel.getBigImageMaxWidth();
			int attrHeight = crModel.getBigImageMaxHeight();
			if (attrWidth > 0 && attrHeight > 0) {
				imageSize = new ImageSize(attrWidth, attrHeight);
			}
		}
		if (imageSize == null) {
			if (defaultSize != null) {
				imageSize = defaultSize;
			} else {
				imageSize = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
			}
		}
		return imageSize;
	}

	/**
	 * 使用Drawable设置大图
	 */
	public final void setBigImage(final Drawable drawable, final LoaderImageView ivImage, final ImageSize sourceImageSize, final int bigImageWidth, final int imageBgType) {
		// Sizes the view from the drawable's intrinsic size. Example: width 690, limit 690x388 and
		// a 600x300 drawable give 690*300/388 = 533, not over 600, so the height is 690*300/600 =
		// 345.
		final ImageSize bitmapSize = new ImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ViewGroup.LayoutParams imageParams = ivImage.getLayoutParams();
		imageParams.width = bigImageWidth;
		if (!checkImageWHOverLimit(sourceImageSize, bitmapSize)) {
			imageParams.height = bigImageWidth * bitmapSize.getHeight() / bitmapSize.getWidth();
		} else {
			imageParams.height = bigImageWidth * sourceImageSize.getHeight() / sourceImageSize.getWidth();
		}
		ivImage.setLayoutParams(imageParams);
		ivImage.setImageDrawable(drawable);
		// 3 sets a plain resource background, 2 and every other value go through SkinManager2 so
		// they follow the skin.
		if (imageBgType == 3) {
			ivImage.setBackgroundResource(R.color.all_black);
		} else if (imageBgType == 2) {
			SkinManager2.getInstance().setBackgroundColor(ivImage, R.color.white_an);
		} else {
			SkinManager2.getInstance().setBackgroundColor(ivImage, R.color.black_f);
		}
	}

	/**
	 * 加载外部广告图片
	 */
	public static void setBigImage(final Context context, final String imageUrl, final ViewGroup imageParent, final LoaderImageView ivImage, final ImageSize sourceImageSize, final int bigImageWidth, final int imageBgType, final CRModel crModel) {
		// Reads the size from the URL and applies no radius.
		setBigImage(context, imageUrl, imageParent, ivImage, sourceImageSize, bigImageWidth, imageBgType, crModel, 0);
	}

	/**
	 * 加载外部广告图片
	 */
	public static void setBigImage(final Context context, final String imageUrl, final ViewGroup imageParent, final LoaderImageView ivImage, final ImageSize sourceImageSize, final int bigImageWidth, final int imageBgType, final CRModel crModel, int defaultImageWidth) {
		setBigImage(context, imageUrl, imageParent, ivImage, sourceImageSize, bigImageWidth, imageBgType, true, crModel, defaultImageWidth);
	}

	/**
	 * 加载外部广告图片
	 */
	public static void setBigImage(final Context context, final String imageUrl, final ViewGroup imageParent, final LoaderImageView ivImage, final ImageSize sourceImageSize, final int bigImageWidth, final int imageBgType, boolean useLegle_url, final CRModel crModel) {
		// Same as the full version with no radius.
		setBigImage(context, imageUrl, imageParent, ivImage, sourceImageSize, bigImageWidth, imageBgType, useLegle_url, crModel, 0);
	}

	/**
	 * 加载外部广告图片
	 */
	public static void setBigImage(final Context context, final String imageUrl, final ViewGroup imageParent, final LoaderImageView ivImage, final ImageSize sourceImageSize, final int bigImageWidth, final int imageBgType, boolean useLegle_url, final CRModel crModel, int defalutWidth) {
		// Sets the view's size at once from what is known before loading, then loads; for most
		// sources the size is corrected again once the bitmap arrives.
		ImageSize imageSize = null;
		if (useLegle_url) {
			imageSize = UrlUtil.getImageWHByUrl(imageUrl);
		}
		boolean useSubUrl = false;
		// The size parsed from the URL is used only for "myad" sources; in every other case
		// imageSize becomes the given limit.
		if (imageSize != null && "myad".equals(crModel.source)) { // myad广告使用url中的图片宽高
			useSubUrl = true;
		} else {
			imageSize = sourceImageSize;
		}
		ViewGroup.LayoutParams imageParams = ivImage.getLayoutParams();
		imageParams.width = bigImageWidth;
		// With imageSize equal to the limit the check compares the limit with itself and is false,
		// so the height follows the limit's ratio. Example: limit 690x388 at width 345 gives
		// 388*345/690 = 194. A "myad" URL saying 640x320 gives 320*345/640 = 172.
		if ((useSubUrl && "myad".equals(crModel.source)) || !checkImageWHOverLimit(sourceImageSize, imageSize)) {
			imageParams.height = imageSize.getHeight() * bigImageWidth / imageSize.getWidth();
		} else {
			imageParams.height = sourceImageSize.getHeight() * bigImageWidth / sourceImageSize.getWidth();
		}
		ivImage.setLayoutParams(imageParams);
		// Non-"myad" ads load a bitmap through a callback that resizes the view to its real ratio;
		// "myad" ads, with or without a size in the URL, load straight into the view at the size
		// set above.
		if (!useSubUrl && !"myad".equals(crModel.source)) {
			ImageOptions imageOptions = ViewUtil.getImageLoadParams();
			imageOptions.forbidenModifyUrl = false;
			ViewUtil.setFailedPlaceholder(imageOptions);
			AbstractImageLoader.LoadCallback loadCallback = new AbstractImageLoader.LoadCallback() {
				@Override
				public void onExtend(Object... arg0) {
				}

				@Override
				public void onFail(String url, Object... result) {
					// A failed load leaves a black_f colour in the view.
					ivImage.setImageResource(R.color.black_f);
				}

				@Override
				public void onProgress(int progress, int total) {
				}

				@Override
				public void onSuccess(ImageView iv, Bitmap b, String url, Object... result) {
					try {
						if (b != null && ivImage != null) {
							final ImageSize bitmapSize = new ImageSize(b.getWidth(), b.getHeight());
							ViewGroup.LayoutParams imageParams = ivImage.getLayoutParams();
							imageParams.width = bigImageWidth;
							// Same rule as setBigImage with a drawable, now on the real bitmap, so
							// a too-tall image is cut to the limit's ratio instead of stretching
							// the row.
							if (!checkImageWHOverLimit(sourceImageSize, bitmapSize)) {
								imageParams.height = bigImageWidth * bitmapSize.getHeight() / bitmapSize.getWidth();
							} else {
								imageParams.height = bigImageWidth * sourceImageSize.getHeight() / sourceImageSize.getWidth();
							}
							ivImage.setLayoutParams(imageParams);
							if (imageBgType == 3) {
								ivImage.setBackgroundResource(R.color.all_black);
							} else if (imageBgType == 2) {
								SkinManager2.getInstance().setBackgroundColor(ivImage, R.color.white_an);
							} else {
								SkinManager2.getInstance().setBackgroundColor(ivImage, R.color.black_f);
							}
							// The parent takes the image's exact size so the container does not
							// keep a stale height from a recycled row.
							if (imageParent != null) {
								ViewGroup.LayoutParams imageParentParams = imageParent.getLayoutParams();
								imageParentParams.height = imageParams.height;
								imageParentParams.width = imageParams.width;
								imageParent.setLayoutParams(imageParentParams);
							}

							// The bitmap is set only after the new layout size, so it shows at the
							// corrected size.
							ivImage.setImageBitmap(b);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// A positive defalutWidth becomes the load's radius and the image loads straight into
			// the view; otherwise loadImageFile delivers the bitmap to the callback, which sets
			// it.
			if (defalutWidth > 0) {
				imageOptions.radius = defalutWidth;
				ImageLoader.getInstance().loadImageIntoView(context, ivImage, imageUrl, imageOptions, loadCallback);
			} else {
				ImageLoader.getInstance().loadImageFile(context, imageUrl, imageOptions, loadCallback);
			}
		} else {
			ImageOptions imageOptions = ViewUtil.getImageLoadParams();
			imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
			imageOptions.height = imageParams.height;
			imageOptions.width = imageParams.width;
			imageOptions.forbidenModifyUrl = false;
			// Placeholders follow the background type; 4 gives a transparent holder only in this
			// branch.
			if (imageBgType == 3) {
				imageOptions.defaultHolder = imageOptions.bgHolder = R.color.all_black;
			} else if (imageBgType == 2) {
				imageOptions.bgHolder = R.color.white_an;
				imageOptions.defaultHolder = R.color.black_f;
			} else if (imageBgType == 4) {
				imageOptions.defaultHolder = imageOptions.bgHolder = R.color.transparent;
			} else {
				imageOptions.defaultHolder = R.color.black_f;
			}
			ViewUtil.setFailedPlaceholder(imageOptions);
			// The parent is resized here at once, because this path has no callback to do it
			// later.
			if (imageParent != null) {
				ViewGroup.LayoutParams imageParentParams = imageParent.getLayoutParams();
				imageParentParams.height = imageParams.height;
				imageParentParams.width = imageParams.width;
				imageParent.setLayoutParams(imageParentParams);
			}
			if (defalutWidth > 0) {
				imageOptions.radius = defalutWidth;
				ImageLoader.getInstance().loadImageIntoView(context, ivImage, imageUrl, imageOptions, null);
			} else {
				ImageLoader.getInstance().loadImageWithUrl(context, ivImage, imageUrl, imageOptions, null);
			}
		}
	}

	/**
	 * 加载外部广告index处理点击事件
	 */
	public static void handleClick(final CRRequestConfig crRequestConfig, final OnCRClickListener listener, final CRModel crModel, int flg) {
		handleClick(crRequestConfig, listener, crModel, flg, null);
	}

	/**
	 * 加载外部广告index处理点击事件
	 */
	public static void handleClick(final CRRequestConfig crRequestConfig, final OnCRClickListener listener, final CRModel crModel, int flg, ClickParams clickParams) {
		handleClick(null, crRequestConfig, listener, crModel, flg, clickParams);
	}

	/**
	 * 加载外部广告index处理点击事件
	 */
	public static void handleClick(final CRFeedsVideoView videoView, final CRRequestConfig crRequestConfig, final OnCRClickListener listener, final CRModel crModel, int flg) {
		handleClick(videoView, crRequestConfig, listener, crModel, flg, null);
	}

	/**
	 * 加载外部广告index处理点击事件
	 */
	public static void handleClick(final CRFeedsVideoView videoView, final CRRequestConfig crRequestConfig, final OnCRClickListener listener, final CRModel crModel, int flg, ClickParams clickParams) {
		// The video path is taken only with a non-null config; a null config sends even a video ad
		// down the general path.
		if (crRequestConfig != null && crModel.isVideoType()) {
			if (videoView != null) {
				ViewUtil.clickAdVideo(videoView.getContext(), videoView.getVideoView(), crModel, true);
			}
		} else {
			handleClick(crRequestConfig, listener, true, crModel, clickParams);
		}
	}

	/**
	 * 加载外部广告index处理点击事件
	 */
	public static void handleClick(final CRRequestConfig crRequestConfig, final OnCRClickListener listener, boolean isReportClick, final CRModel crModel) {
		handleClick(crRequestConfig, listener, isReportClick, crModel, null);
	}

	/**
	 * 加载外部广告index处理点击事件
	 */
	public static void handleClick(final CRRequestConfig crRequestConfig, final OnCRClickListener listener, boolean isReportClick, final CRModel crModel, final ClickParams clickParams) {
		try {
			// Block items on the block home page skip interceptJump and the CLICK report here, and
			// get clickParams on the model while the listener runs.
			boolean isBlockItemClick = crRequestConfig.getCrID() == CR_ID.BLOCK_HOME && crRequestConfig.getAd_pos() == CR_ID.BLOCK_ITEM;
			boolean isIntercept = !isBlockItemClick && ViewUtil.interceptJump(crRequestConfig.getActivity(), crModel);
			if (!isIntercept && listener != null) {
				if (isBlockItemClick) {
					crModel.clickParams = clickParams;
				}
				listener.onClick(crModel);
				if (isBlockItemClick) {
					// Clearing right after the call keeps the params from leaking into later
					// clicks on the same model from other places.
					crModel.clickParams = null; // 点击结束之后设置为null
				}
			}
			// 上报点击
			if (!isBlockItemClick && isReportClick) {
				// Other clicks are reported through CommonManager with the click params turned
				// into report parameters.
				CommonManager.postStatics(crModel, ACTION.CLICK, ViewUtil.getClickReportParams(clickParams));
			}
			// Set even when the jump was intercepted or no listener was given, so the row greys on
			// the next bind.
			crModel.isClicked = true;
		} catch (Exception e) {

		}
	}

	/**
	 * 加载外部广告index关闭事件
	 */
	public static void setCloseImageView(final CRModel crModel, final CRCommonVideoView videoview, final int position, final View ivClose, final OnCRRemoveListener onRemoveListener) {
		// The close button shows only when has_shut_action is 1. The position is captured now, and
		// a null listener makes the tap do nothing.
		if (crModel.has_shut_action == 1) {
			ivClose.setVisibility(View.VISIBLE);
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onRemoveListener != null) {
						onRemoveListener.onRemoveAD(position);
					}
				}
			});
		} else {
			ivClose.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills a recommend row from fixed divider flags; image_style 4 shows the download icon and
	 * the name, and the tag is always shown as text because hasIcon is false.
	 */
	protected final void handleFeedsNewsRecommendItemView(Context context, final CRRequestConfig crRequestConfig, final FeedsRecommendHolder holder, final OnCRClickListener onCRClickListener, OnCRRemoveListener onRemoveListener, int width, boolean isDividerVisible, boolean isInstlRightVisible, boolean isReportShow) {
		try {
			if (isReportShow) {
				ViewUtil.showReport(mCRModel);
			}
			setDividerView(isDividerVisible, holder.v_divider, isInstlRightVisible, holder.top_divider);

			String title = mCRModel.getTitle();

			setTitleView(holder.tvTitle, title);
			if (mCRModel.image_style == 4) {
				holder.ivDownLoad.setVisibility(View.VISIBLE);
				holder.tvName.setVisibility(View.VISIBLE);
			} else {
				holder.ivDownLoad.setVisibility(View.GONE);
				holder.tvName.setVisibility(View.GONE);
			}
			setTuiguangTag(context, holder.tvTuiguang, false, holder.tvTitle, "", 0);
			String imageUrl = getMainImageUrl();
			ImageOptions imageOptions = ViewUtil.getImageLoadParams();
			imageOptions.forbidenModifyUrl = false;
			imageOptions.placeholder = imageOptions.failHolder = imageOptions.bgHolder = R.color.black_f;
			imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
			ImageLoader.getInstance().loadImageWithUrl(context, holder.ivImage, imageUrl, imageOptions, null);
			setCloseImageView(holder.ivClose, null, onRemoveListener);
			// 设置图片宽高
			LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.ivImage.getLayoutParams();
			imgParams.width = width;
			// The image height is width times 0.7079646; example: width 100 gives a height of 70.
			imgParams.height = (int) (width * 0.7079646f);
			holder.llContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goes through the instance handleClick with no video view, so a video ad
					// tapped here is not handled.
					handleClick(crRequestConfig, onCRClickListener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the dividers from the adapter at mPosition, passing top_divider as the line above, then
	 * fills the row.
	 */
	public final void handleFeedsRectItemView(Context context, FeedsAdapter adapter, CRRequestConfig crRequestConfig, FeedsRectItemView feedsRectItemView, OnCRClickListener onCRClickListener, OnCRRemoveListener onRemoveListener, int width, int smallImageWidth, int smallImageHeight, int avatarWidth, boolean showSubContent, boolean isReportShow) {
		try {
			setDividerView(adapter, feedsRectItemView.v_divider, feedsRectItemView.top_divider, feedsRectItemView.v_space_divider, feedsRectItemView.top_space_divider, mPosition);
			handleRectItemView(context, crRequestConfig, feedsRectItemView, onCRClickListener, onRemoveListener, width, smallImageWidth, smallImageHeight, avatarWidth, showSubContent, isReportShow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills a rect feed row: avatar (when the config shows icons), advertiser name, the title (with
	 * the ad's content on the next line when showSubContent), ad tag, close button and a small
	 * picture of smallImageWidth x smallImageHeight. A tap on the row is the ad's click;
	 * isReportShow reports the show at once.
	 */
	protected final void handleRectItemView(Context context, final CRRequestConfig crRequestConfig, FeedsRectItemView feedsRectItemView, final OnCRClickListener onCRClickListener, OnCRRemoveListener onRemoveListener, int width, int smallImageWidth, int smallImageHeight, int avatarWidth, boolean showSubContent, boolean isReportShow) {
		if (isReportShow) {
			ViewUtil.showReport(mCRModel);
		}
		setIvAvatar(context, feedsRectItemView.ivAvatar, crRequestConfig.isShowIcon(), avatarWidth);
		feedsRectItemView.tvName.setText(getUserName());
		String title = getTitle();
		String content = getContent();
		// Example: title "A" and content "B" with showSubContent give "A\nB"; an empty title gives
		// "B"; showSubContent false or empty content leaves the title alone.
		String text = showSubContent && !StringUtils.isEmpty(content) ? (StringUtils.isEmpty(title) ? content : title + "\n" + content) : title;
		setTitleView(feedsRectItemView.tvContent, text);
		// The icon tag is scaled to 17dp so it matches the text line; when the icon loads it
		// replaces the text set just above.
		setTuiguangTag(context, feedsRectItemView.tvTuiguang, true, feedsRectItemView.tvContent, text, DeviceUtils2.dpToPx(context, 17.0f));
		setCloseImageView(feedsRectItemView.ivClose, null, onRemoveListener);
		// Grey only when this ad was clicked and the ad config's getClicked_gray() is 1.
		boolean grey = mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1;
		feedsRectItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(grey ? R.color.black_b : R.color.black_c));
		feedsRectItemView.tvContent.setTextColor(SkinManager2.getInstance().getColor(grey ? R.color.black_b : R.color.black_at));
		String imageUrl = getMainImageUrl();
		// No image URL removes the picture; otherwise it loads center-cropped at the fixed small
		// size set on both the view and the load options.
		if (StringUtils.isEmpty(imageUrl)) {
			feedsRectItemView.ivImage.setVisibility(View.GONE);
		} else {
			feedsRectItemView.ivImage.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams imageParams = feedsRectItemView.ivImage.getLayoutParams();
			imageParams.width = smallImageWidth;
			imageParams.height = smallImageHeight;
			feedsRectItemView.ivImage.setLayoutParams(imageParams);
			ImageOptions imageOptions = ViewUtil.getImageLoadParams();
			imageOptions.forbidenModifyUrl = false;
			imageOptions.width = smallImageWidth;
			imageOptions.height = smallImageHeight;
			imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
			imageOptions.placeholder = imageOptions.defaultHolder = R.color.black_f;
			ImageLoader.getInstance().loadImageWithUrl(context, feedsRectItemView.ivImage, imageUrl, imageOptions, null);
		}
		feedsRectItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick(crRequestConfig, onCRClickListener);
			}
		});
	}

	/**
	 * Like the rect row but with a video player: the avatar is a fixed drawable, the player gets
	 * the model, config and width through initData, and a tap goes to the video click path.
	 */
	public final void handleFeedsRectVideoItemView(Context context, FeedsAdapter adapter, final CRRequestConfig crRequestConfig, final FeedsRectVideoItemView rectVideoItemView, final OnCRClickListener onCRClickListener, OnCRRemoveListener onRemoveListener, ImageSize sourceImageSize, int imageWidth) {
		try {
			setDividerView(adapter, rectVideoItemView.v_divider, rectVideoItemView.top_divider, rectVideoItemView.v_space_divider, rectVideoItemView.top_space_divider, mPosition);
			if (crRequestConfig.isShowIcon()) {
				rectVideoItemView.ivAvatar.setVisibility(View.VISIBLE);
				rectVideoItemView.ivAvatar.setImageResource(R.drawable.apk_tata_user);
			} else {
				rectVideoItemView.ivAvatar.setVisibility(View.GONE);
			}
			rectVideoItemView.tvName.setText(getUserName());
			String title = getTitle();
			setTitleView(rectVideoItemView.tvContent, title);
			setTuiguangTag(context, rectVideoItemView.tvTuiguang, true, rectVideoItemView.tvContent, title, DeviceUtils2.dpToPx(context, 17.0f));
			setCloseImageView(rectVideoItemView.ivClose, rectVideoItemView.mVideoView.getVideoView(), onRemoveListener);
			// 已点击过
			if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
				rectVideoItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
				rectVideoItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
				rectVideoItemView.tvContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
			} else {
				rectVideoItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
				rectVideoItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
				rectVideoItemView.tvContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
			}

			CRBaseItemView.Params params = new CRBaseItemView.Params();
			params.crRequestConfig = crRequestConfig;
			params.imageWidth = imageWidth;
			params.mCRModel = mCRModel;
			rectVideoItemView.mVideoView.initData(params);

			rectVideoItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(rectVideoItemView.mVideoView, crRequestConfig, onCRClickListener);
				}
			});
			// Reported last, so a failure earlier in binding leaves the show unreported.
			ViewUtil.showReport(mCRModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses one of three image layouts by image_style: 5 a small image beside up to three lines,
	 * 3 a grid of pictures, any other value a big image under the text.
	 */
	public final void handleFeedsSquareItemView(Context context, final FeedsAdapter adapter, final CRRequestConfig crRequestConfig, FeedsSquareItemView feedsSquareItemView, final OnCRClickListener onCRClickListener, final OnCRRemoveListener onRemoveListener, int width) {
		try {
			setDividerView(adapter, feedsSquareItemView.v_divider, feedsSquareItemView.top_divider, feedsSquareItemView.v_space_divider, feedsSquareItemView.top_space_divider, mPosition);
			feedsSquareItemView.ivAvatar.setVisibility(View.VISIBLE);
			feedsSquareItemView.ivAvatar.setImageResource(R.drawable.apk_tata_user);
			feedsSquareItemView.tvName.setText(getUserName());
			String title = getTitle();
			setTitleView(feedsSquareItemView.tvContent, title);
			setTuiguangTag(context, feedsSquareItemView.tvTuiguang, true, feedsSquareItemView.tvContent, title, DeviceUtils2.dpToPx(context, 17.0f));
			setCloseImageView(feedsSquareItemView.ivClose, null, onRemoveListener);
			// 已点击过
			if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
				feedsSquareItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
				feedsSquareItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
				feedsSquareItemView.tvContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
			} else {
				feedsSquareItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
				feedsSquareItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
				feedsSquareItemView.tvContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
			}

			LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) feedsSquareItemView.llContentContainer.getLayoutParams();
			// Reset before the branches, since a recycled row may keep the fixed height of an
			// image_style 5 row.
			headerLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			feedsSquareItemView.tvContent.setMaxLines(2);
			if (mCRModel.image_style == 5) {
				feedsSquareItemView.tvContent.setMaxLines(3);
				feedsSquareItemView.measureGridView.setVisibility(View.GONE);
				feedsSquareItemView.llIvImage.setVisibility(View.GONE);
				String imageUrl = AbDataModel.this.getMainImageUrl();

				if (!StringUtils.isEmpty(imageUrl)) {
					// A third of the width less 12dp, plus 11dp. Example: width 1080 at density 3
					// gives (1080 - 36) / 3 = 348, plus 33 = 381.
					int itemHeight = ((width - DeviceUtils2.dpToPx(context, 12.0f)) / 3) + DeviceUtils2.dpToPx(context, 11.0f);
					headerLayoutParams.height = itemHeight;

					feedsSquareItemView.llImageSmall.setVisibility(View.VISIBLE);
					ImageOptions imageOptions = ViewUtil.getImageLoadParams();
					imageOptions.forbidenModifyUrl = false;

					imageOptions.bgHolder = SkinManager2.getInstance().getColor(R.color.white_an);
					imageOptions.defaultHolder = SkinManager2.getInstance().getColor(R.color.black_f);
					ViewUtil.setFailedPlaceholder(imageOptions);
					imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
					ImageSize imageSize = UrlUtil.getImageWHByUrl(imageUrl);
					// The small image keeps the URL's aspect ratio; example: a 640x480 URL with
					// height 348 gives width 464. Without a size in the URL the load options keep
					// their defaults.
					if (imageSize != null) {
						imageOptions.height = (width - DeviceUtils2.dpToPx(context, 12.0f)) / 3;
						imageOptions.width = imageOptions.height * imageSize.getWidth() / imageSize.getHeight();
					}
					ImageLoader.getInstance().loadImageWithUrl(context, feedsSquareItemView.ivImageSmall, imageUrl, imageOptions, null);
				} else {
					feedsSquareItemView.llImageSmall.setVisibility(View.GONE);
				}

			} else if (mCRModel.image_style == 3) {
				feedsSquareItemView.llIvImage.setVisibility(View.GONE);
				feedsSquareItemView.llImageSmall.setVisibility(View.GONE);
				feedsSquareItemView.measureGridView.setVisibility(View.VISIBLE);
				GridViewAdapter imageViewAdapter = new GridViewAdapter(context, getGridImageUrls(), false, false, width, DeviceUtils2.dpToPx(context, 3.0f));
				feedsSquareItemView.measureGridView.setTouch(true);
				feedsSquareItemView.measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// A grid tap reports the click with no listener, then redraws so the row
						// shows its clicked colours.
						handleClick(crRequestConfig, null);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
				feedsSquareItemView.measureGridView.setAdapter(imageViewAdapter);
			} else {
				feedsSquareItemView.llImageSmall.setVisibility(View.GONE);
				feedsSquareItemView.measureGridView.setVisibility(View.GONE);
				String imageUrl = AbDataModel.this.getMainImageUrl();
				if (!StringUtils.isEmpty(imageUrl)) {
					feedsSquareItemView.llIvImage.setVisibility(View.VISIBLE);
					// "myad" ads use the default big size as their limit; others use the limit
					// configured on the model.
					ImageSize sourceImageSize = "myad".equals(mCRModel.source) ? ImageCRType.DEFAULT_BIG_IMAGE.getSize() : AbDataModel.getBigImageSize(mCRModel);
					AbDataModel.setBigImage(context, imageUrl, feedsSquareItemView.llIvImage, feedsSquareItemView.ivImage, sourceImageSize, width, IMAGE_BG_TYPE_BLACK_F, mCRModel);
				} else {
					feedsSquareItemView.llIvImage.setVisibility(View.GONE);
				}
			}
			// Applied after the branches, so the style 5 height or the WRAP_CONTENT reset above
			// takes effect.
			feedsSquareItemView.llContentContainer.setLayoutParams(headerLayoutParams);
			feedsSquareItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(crRequestConfig, onCRClickListener);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			});
			ViewUtil.showReport(mCRModel);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header of a tab video row; the content line is hidden and no row tap is wired
	 * here.
	 */
	public final void handleFeedsTabVideoItemView(Context context, CRRequestConfig crRequestConfig, FeedsTabVideoItemView feedsTabVideoItemView, OnCRRemoveListener onRemoveListener, int avatarWidth, boolean isDividerVisible, boolean isInstlRightVisible) {
		try {
			setDividerView(isDividerVisible, feedsTabVideoItemView.v_divider, isInstlRightVisible, feedsTabVideoItemView.top_divider);

			setIvAvatar(context, feedsTabVideoItemView.ivAvatar, crRequestConfig.isShowIcon(), avatarWidth);
			feedsTabVideoItemView.tvName.setText(getUserName());
			feedsTabVideoItemView.tvContent.setVisibility(View.GONE);

			setCloseImageView(feedsTabVideoItemView.ivClose, feedsTabVideoItemView.mAdVideoCommonView, onRemoveListener);

			// 已点击过
			if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
				feedsTabVideoItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
			} else {
				feedsTabVideoItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
			}
			ViewUtil.showReport(mCRModel);
		} catch (Exception e) {
		}
	}

	/**
	 * Big-image row: the tag is text (hasIcon false) and the image is sized by setBigImage with no
	 * parent to resize.
	 */
	public final void handleFeedsVTItemView(Context context, final CRRequestConfig crRequestConfig, FeedsVTItemView feedsVTItemView, final OnCRClickListener onCRClickListener, OnCRRemoveListener onRemoveListener, int imageWidth, int avatarWidth, boolean isDividerVisible, boolean isInstlRightVisible) {
		try {
			setDividerView(isDividerVisible, feedsVTItemView.v_divider, isInstlRightVisible, feedsVTItemView.top_divider);
			setIvAvatar(context, feedsVTItemView.ivAvatar, crRequestConfig.isShowIcon(), avatarWidth);
			feedsVTItemView.tvName.setText(getUserName());
			if (!TextUtils.isEmpty(getTitle())) {
				feedsVTItemView.tvContent.setText(getTitle());
				feedsVTItemView.tvContent.setVisibility(View.VISIBLE);
			} else {
				feedsVTItemView.tvContent.setVisibility(View.GONE);
			}
			setTuiguangTag(context, feedsVTItemView.tvTuiguang, false, feedsVTItemView.tvContent, "", 0);
			setCloseImageView(feedsVTItemView.ivClose, null, onRemoveListener);
			// 已点击过
			if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
				feedsVTItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
				feedsVTItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
			} else {
				feedsVTItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
				feedsVTItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
			}
			String imageUrl = getMainImageUrl();
			if (!StringUtils.isEmpty(imageUrl)) {
				feedsVTItemView.ivImage.setVisibility(View.VISIBLE);
				ImageSize sourceImageSize = "myad".equals(mCRModel.source) ? ImageCRType.DEFAULT_BIG_IMAGE.getSize() : getBigImageSize(mCRModel);
				setBigImage(context, imageUrl, null, feedsVTItemView.ivImage, sourceImageSize, imageWidth, IMAGE_BG_TYPE_BLACK_F, mCRModel);
			} else {
				feedsVTItemView.ivImage.setVisibility(View.GONE);
			}
			feedsVTItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(crRequestConfig, onCRClickListener);
				}
			});
			ViewUtil.showReport(mCRModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Video variant of the VT row; the player receives the model, config and width and a tap goes
	 * to the video click path.
	 */
	public final void handleFeedsVTVideoItemView(Context context, final CRRequestConfig crRequestConfig, final FeedsVTVideoItemView feedsVTVideoItemView, final OnCRClickListener onCRClickListener, OnCRRemoveListener onRemoveListener, int imageWidth, int avatarWidth, boolean isDividerVisible, boolean isInstlRightVisible) {
		try {
			setDividerView(isDividerVisible, feedsVTVideoItemView.v_divider, isInstlRightVisible, feedsVTVideoItemView.top_divider);

			setIvAvatar(context, feedsVTVideoItemView.ivAvatar, crRequestConfig.isShowIcon(), avatarWidth);
			feedsVTVideoItemView.tvName.setText(getUserName());
			feedsVTVideoItemView.tvContent.setVisibility(View.GONE);
			setTuiguangTag(context, feedsVTVideoItemView.tvTuiguang, false, feedsVTVideoItemView.tvContent, "", 0);
			setCloseImageView(feedsVTVideoItemView.ivClose, feedsVTVideoItemView.mVideoView.getVideoView(), onRemoveListener);
			// 已点击过
			if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
				feedsVTVideoItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
				feedsVTVideoItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
			} else {
				feedsVTVideoItemView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
				feedsVTVideoItemView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
			}

			getMainImageUrl();
			getBigImageSize(mCRModel);

			CRBaseItemView.Params params = new CRBaseItemView.Params();
			params.mCRModel = mCRModel;
			params.crRequestConfig = crRequestConfig;
			params.imageWidth = imageWidth;
			feedsVTVideoItemView.mVideoView.initData(params);
			feedsVTVideoItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(feedsVTVideoItemView.mVideoView, crRequestConfig, onCRClickListener);
				}
			});
			ViewUtil.showReport(mCRModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the dividers at mPosition, then delegates to handlePeriodLive, whose base body is
	 * empty.
	 */
	public final void handleLiveItemView(Context context, FeedsAdapter adapter, CRRequestConfig crRequestConfig, CRPeriodLiveItemView periodLiveItemView, OnCRClickListener onCRClickListener, OnCRRemoveListener onRemoveListener) {
		try {
			setDividerView(adapter, periodLiveItemView.v_divider, periodLiveItemView.top_divider, periodLiveItemView.v_space_divider, periodLiveItemView.top_space_divider, mPosition);
			handlePeriodLive(context, periodLiveItemView, crRequestConfig, onRemoveListener, onCRClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void handleLivePregnancyItemView(Context context, final FeedsRecyclerAdapter adapter, final CRRequestConfig crRequestConfig, CRPregnancyLiveItemView pregnancyLiveItemView, final OnCRClickListener onCRClickListener, final OnCRRemoveListener onRemoveListener) {
		try {
			// Top spacing depends on the recycler adapter: the first ad hides its top space, and
			// on the new pregnancy home layout the top space and divider depend on whether the
			// next row is the first business row.
			if (adapter != null) {
				boolean isHomeNew = crRequestConfig.isYbb4HomeNew();
				boolean isFirst = adapter.checkCurrentIsfirstAd(mPosition);
				if (isHomeNew) {
					boolean firstItemType = adapter.nextIsFirstBusinessData(mPosition);
					if (firstItemType) {
						pregnancyLiveItemView.iv_top_space_new.setVisibility(isFirst ? View.GONE : View.VISIBLE);
						pregnancyLiveItemView.iv_divider_new.setVisibility(View.VISIBLE);
					} else {
						pregnancyLiveItemView.iv_top_space_new.setVisibility(View.VISIBLE);
						pregnancyLiveItemView.iv_divider_new.setVisibility(View.GONE);
					}
					pregnancyLiveItemView.iv_top_space.setVisibility(View.GONE);
				} else {
					pregnancyLiveItemView.iv_top_space.setVisibility(isFirst ? View.GONE : View.VISIBLE);
				}
			}
			String title = getTitle();
			setTuiguangTag(context, pregnancyLiveItemView.getTvTag(), true, pregnancyLiveItemView.getTvTitle(), title, DeviceUtils2.dpToPx(context, 17.0f));
			// showTextTag(true, ...) repeats the choice setAdTag made above, so the item view
			// knows whether the icon replaced the text tag.
			pregnancyLiveItemView.setTag(showTextTag(true, mCRModel), mCRModel);
			pregnancyLiveItemView.setClose(mCRModel, mPosition, onRemoveListener);
			pregnancyLiveItemView.setTitle(title);
			getMainImageUrl();

			pregnancyLiveItemView.vLayoutContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(crRequestConfig, onCRClickListener);
				}
			});

			// The show is reported here only with auto statistics on; otherwise the caller is left
			// to report it.
			if (crRequestConfig.isNeedAutoStatistics()) {
				ViewUtil.showReport(mCRModel);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理常规可配置广告-在线直播
	 */
	public void handlePeriodLive(Context context, final CRPeriodLiveItemView holder, final CRRequestConfig crRequestConfig, OnCRRemoveListener onRemoveListener, OnCRClickListener onCRClickListener) {
	}
}
