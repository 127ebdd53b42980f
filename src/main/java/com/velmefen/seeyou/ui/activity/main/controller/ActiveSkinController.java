/*
 * Manages animated GIF overlays on the bottom tab bar. It reads a stored ActiveSkinModel, decides
 * per tab whether a GIF applies, and shows or dismisses one ImageTipHelper overlay per tab while
 * hiding or restoring that tab's own icon. One shared instance comes from a holder class, and
 * bindTabViews must run before the refresh and show methods, which dereference the icon views
 * without null checks. The model is cached in skinModel by getCachedSkinModel; loadSkin reads it
 * on a background task and shows overlays when that task finishes. Overlay callbacks keep the
 * per-tab shown flags in step with the screen, and refreshSkinTabs reads those flags to set icon
 * visibility.
 */
package com.velmefen.seeyou.ui.activity.main.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.http.manager.MainFgManager;
import com.velmefen.seeyou.ui.activity.main.model.ActiveSkinModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.bottomfragment.BottomTabManager;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.dialog.DialogCallback;
import com.velmefen.seeyou.ui.dialog.ImageTipHelper;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;
import event.SkinChangedEvent;
import ui.tabskin.TabSkinManager;

import java.io.File;

/**
 * 皮肤管理控制器
 */
@Deprecated
public class ActiveSkinController extends SeeyouController implements SkinTabCallback {

	// 0 初始，1 已应用皮肤，-1 皮肤已取消
	int skinState = 0;

    /**
     * Tab indices are compared with SeeyouSwitchPageManager's current page in isTabSelected and
     * serve as switch keys in isTabTextVisible; MEEYOU_TAB doubles as DEFAULT_TAB.
     */
    public static final int CALENDAR_TAB = 1;
    public static final int FAXIAN_TAB = 2;
    public static final int COMMUNITY_TAB = 3;
    public static final int MEEYOU_TAB = 0;
    public static final int MINE_TAB = 4;

    public static final int TAB_STYLE_NONE = 0;
    public static final int TAB_STYLE_ONE = 1;
    public static final int TAB_STYLE_TWO = 2;

    public static final int TAB_STYLE_ALT = 1;

    public static final int DEFAULT_TAB = MEEYOU_TAB;
    public static final int NO_TAB = -1;
    /**
     * Key under which the serialized model is written and read through SerializableStore.
     */
    public static final String SKIN_DATA_KEY = "active_skin_data";
    /**
     * Prefix of the FileStorage flag names that saveTabFlag builds.
     */
    public static final String SKIN_TAB_KEY = "active_skin_tab";

    private MainFgManager mainFgManager;

    /**
     * Cached model; null means nothing valid has been loaded yet. getCachedSkinModel retries the
     * load on every call while it stays null.
     */
    public ActiveSkinModel skinModel;

    /**
     * Shared with every overlay as it is created. It also receives the bound icon views and the
     * model applied in refreshSkinTabs.
     */
    private TabSkinManager gifAnimator = new TabSkinManager();

    /**
     * One overlay per tab, created on its first show and reused afterwards, so the container and
     * pin value given at creation stay fixed for later shows.
     */
    private ImageTipHelper meeyouTabGif;
    private ImageTipHelper calendarTabGif;
    private ImageTipHelper communityTabGif;
    private ImageTipHelper faxianTabGif;
    private ImageTipHelper ecoTabGif;
    private ImageTipHelper mineTabGif;
    /**
     * Set true in an overlay's onShow and false in its onDismiss. refreshSkinTabs hides a tab icon
     * only while the matching flag is true.
     */
    private boolean meeyouTabShown;
    private boolean calendarTabShown;
    private boolean communityTabShown;
    private boolean faxianTabShown;
    private boolean ecoTabShown;
    private boolean mineTabShown;
    /**
     * Parent layout that hosts every overlay; the show methods return early while it is null.
     */
    private RelativeLayout tabContainer;
    /**
     * Guards loadSkin against a second load while one is pending; it is cleared in onFinish.
     */
    private boolean skinLoading;
    private ImageView meeyouTabIcon;
    private ImageView calendarTabIcon;
    private ImageView communityTabIcon;
    private ImageView ecoTabIcon;
    private ImageView mineTabIcon;

    private static class InstanceHolder {
        public static final ActiveSkinController instance = new ActiveSkinController();
    }
    protected ActiveSkinController() {
    }
    public static ActiveSkinController getInstance() {
       return InstanceHolder.instance;
    }


    @Override
    public void onSkinStart(Context context) {
	}

    @Override
    public boolean isSkinEnabled(Context context) {
        return false;
    }

    @Override
    public boolean hasTabBackground(Context context) {
        // True only when a cached model exists and its tab_background equals 1.
        ActiveSkinModel model = getCachedSkinModel(context);
        if (model != null && model.getTab_background() == 1) {
            return true;
        }
        return false;
    }

    public boolean isSkinLocked() {
        return false;
    }

	@Override
	public boolean isSkinSupported(Context context) {
		return true;
	}
    @Override
    public boolean isSkinValid(final Context context, ActiveSkinModel model) {
		return false;
	}


    /**
     * Builds the flag name as SKIN_TAB_KEY, then tabSwitch, then the double MD5 of apkId. For
     * example, tabSwitch 2 yields "active_skin_tab2" followed by the digest, and the stored value
     * is always true.
     */
    public void saveTabFlag(Context context, String apkId, int tabSwitch) {
		String name = SKIN_TAB_KEY + tabSwitch +DigestUtils.md5Twice(apkId) ;
		FileStorage.putBoolean(context, name, true);

    }

	@Override
	public void refreshSkinTabs() {
		// The whole refresh is wrapped so that any exception, such as one from an icon view not
		// yet bound, is logged instead of thrown.
		try {
			Context context = AppContextHolder.getContext();
			// 皮肤功能不被支持
			if (!isSkinEnabled(context)) {
				// Only an applied skin (state 1) is marked cancelled and has its dialogs
				// cancelled; states 0 and -1 simply return.
				if (skinState == 1) {
					skinState = -1;
					try {
						// 取消皮肤启动的弹窗
						gifAnimator.cancelDialogs();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
			}
			ActiveSkinModel skinModel = getCachedSkinModel(context);
			if (skinModel == null){
				return;
			}

			// Only the initial state moves to 1 here, so a cancelled skin at -1 stays at -1.
			if (skinState == 0) {
				skinState = 1;
			}

			// The icon is hidden only when the GIF applies and its overlay reported itself shown;
			// otherwise the icon is made visible so the tab is not left blank.
			if (isTabGifAvailable(context, skinModel.getTab_gif_meeyou(), skinModel.getTab_gif_meeyou_high(), skinModel.getTab_gif_meeyou_pin(), MEEYOU_TAB) && meeyouTabShown) {
				meeyouTabIcon.setVisibility(View.INVISIBLE);
			} else {
				meeyouTabIcon.setVisibility(View.VISIBLE);
			}
			// The local variable shadows the field but holds the same view, returned by
			// getCalendarTabIcon.
			View calendarTabIcon = getCalendarTabIcon();
			if (isTabGifAvailable(context, skinModel.getTab_gif_calendar(), skinModel.getTab_gif_calendar_high(), skinModel.getTab_gif_calendar_pin(), CALENDAR_TAB)
					&& calendarTabShown) {
				calendarTabIcon.setVisibility(View.INVISIBLE);
			} else {
				calendarTabIcon.setVisibility(View.VISIBLE);
			}

			// In the isFaxianStyle layout the community icon follows the faxian overlay. Otherwise
			// it follows the community GIF, which also requires DoorController not to report red
			// dots disabled.
			if (isFaxianStyle()) {

				if (isTabGifAvailable(context, skinModel.getTab_gif_faxian(), skinModel.getTab_gif_faxian_high(), skinModel.getTab_gif_faxian_pin(), FAXIAN_TAB) && faxianTabShown) {
					communityTabIcon.setVisibility(View.INVISIBLE);
				} else {
					communityTabIcon.setVisibility(View.VISIBLE);
				}
			} else {
				if (isTabGifAvailable(context, skinModel.getTab_gif_community(), skinModel.getTab_gif_community_high(), skinModel.getTab_gif_community_pin(), 2)
						&& !DoorController.getInstance().isRedDotDisabled() && communityTabShown) {
					communityTabIcon.setVisibility(View.INVISIBLE);
				} else {
					communityTabIcon.setVisibility(View.VISIBLE);
				}

			}
			if (isTabGifAvailable(context, skinModel.getTab_gif_eco(), skinModel.getTab_gif_eco_high(), skinModel.getTab_gif_eco_pin(), 3) && ecoTabShown) {
				ecoTabIcon.setVisibility(View.INVISIBLE);
			} else {
				ecoTabIcon.setVisibility(View.VISIBLE);
			}

			if (isTabGifAvailable(context, skinModel.getTab_gif_mine(), skinModel.getTab_gif_mine_high(), skinModel.getTab_gif_mine_pin(), MINE_TAB) && mineTabShown) {
				mineTabIcon.setVisibility(View.INVISIBLE);
			} else {
				mineTabIcon.setVisibility(View.VISIBLE);
			}
			// The model is handed to gifAnimator after every icon visibility has been set.
			gifAnimator.applySkin(skinModel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean isFaxianStyle() {
		return false;
	}

	/**
	 * A sticky post keeps the last SkinChangedEvent, so subscribers that register later still
	 * receive it.
	 */
	private void notifySkinChanged(Context context) {
		if (isSkinEnabled(context)) {
			// 通知皮肤已变化
			EventBus.getDefault().postSticky(new SkinChangedEvent());
		}
	}

	// 日历tab的图标
	private View getCalendarTabIcon() {
        // Returns the calendar icon bound in bindTabViews.
        return calendarTabIcon;
    }

	// 获取父布局的第一个子view
	private View findParentFirstChild(View view) {
		// Returns child 0 of the view's parent, which is the view itself when it is that first
		// child. It returns null for a null view, a non-ViewGroup parent, or a logged exception.
		View v = null;
		if (view != null) {
			try {
				View parent = (View) view.getParent();
				if (parent instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) parent;
					v = (View) viewGroup.getChildAt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return v;
	}

	/**
	 * Created on first use with the application context and kept for later calls.
	 */
	private MainFgManager getMainFgManager() {
		if (mainFgManager == null) {
			mainFgManager = new MainFgManager(AppContextHolder.getContext());
		}
		return mainFgManager;
	}

	@Override
	@Cost
	public void loadSkin(final Context context) {
		// Calls made while a load is pending are ignored rather than queued.
		if (skinLoading) {
			return;
		}
		skinLoading = true;
		// The model is read and buildToItem runs inside the task; the per-tab show calls run
		// afterwards in onFinish.
		TaskGroupHelper.addTaskWithIoMsg(context.getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				ActiveSkinModel model = null;
				if (isSkinEnabled(context.getApplicationContext())) {
					model = getCachedSkinModel(context.getApplicationContext());
					if (model != null) {
						model.buildToItem();
					}
				}
				return model;
			}

			@Override
			public void onFinish(Object arg) {
				ActiveSkinModel skinModel = (ActiveSkinModel) arg;
				if (skinModel != null) {
					showMeeyouGif(context, skinModel);
					showCalendarGif(context, skinModel);
					showCommunityGif(context, skinModel);
					showEcoGif(context, skinModel);
					showMineGif(context, skinModel);
				}
				// Reset even when no model was found, so the next loadSkin can run.
				skinLoading = false;
			}
		});
	}

	@Override
	public void refreshTabGifs(final Context context, boolean onlyUnload) {
		// 皮肤功能不被支持
		if (!isSkinEnabled(context)) {
			gifAnimator.cancelDialogs();
			return;
		}

		ActiveSkinModel skinModel = getCachedSkinModel(context);
		if (skinModel == null) {
			return;
		}
		// When downloading is true or onlyUnload is set, every visible overlay is dismissed;
		// otherwise each tab's show method runs.
		boolean downloading = isSkinDownloading(context);
		if (downloading || onlyUnload) {
			if (meeyouTabGif != null && meeyouTabGif.isViewVisible()) {
				meeyouTabGif.dismiss();
			}
		} else {
			showMeeyouGif(context, skinModel);
		}
		if (downloading || onlyUnload) {
			if (calendarTabGif != null && calendarTabGif.isViewVisible()) {
				calendarTabGif.dismiss();
			}
		} else {
			showCalendarGif(context, skinModel);
		}
		// Both the community and the faxian overlay are dismissed, since either may be on screen
		// depending on the style used when it was shown.
		if (downloading || onlyUnload) {
			if (communityTabGif != null && communityTabGif.isViewVisible()) {
				communityTabGif.dismiss();
			}
			if (faxianTabGif != null && faxianTabGif.isViewVisible()) {
				faxianTabGif.dismiss();
			}
		} else {
			showCommunityGif(context, skinModel);
		}

		if (downloading || onlyUnload) {
			stopEcoGif();
		} else {
			showEcoGif(context, skinModel);
		}
		if (downloading || onlyUnload) {
			if (mineTabGif != null && mineTabGif.isViewVisible()) {
				mineTabGif.dismiss();
			}
		} else {
			showMineGif(context, skinModel);
		}
	}

	/**
	 * 清空记录的皮肤信息
	 */
	public void clearSkinCache(Context context) {
		// Empties the three stored skin names only; the serialized model and the skinModel cache
		// are left unchanged.
		DataSaverPrefs.getInstance(context).setActiveSkinApkName("");
		DataSaverPrefs.getInstance(context).setActiveSkinPackageName("");
		DataSaverPrefs.getInstance(context).setSkinActiveName("");
	}

	public void resetSkinModel(Context context) {
		try {
            // Overwrites the stored model with a new ActiveSkinModel; the in-memory skinModel
            // cache is not cleared. Failures are logged.
            SerializableStore.putObject(context, new ActiveSkinModel(), SKIN_DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
            }

	private void saveSkinModel(Context context, ActiveSkinModel model) {
		try {
			SerializableStore.putObject(context, model, SKIN_DATA_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopEcoGif() {
		if (ecoTabGif != null && ecoTabGif.isViewVisible()) {
			ecoTabGif.dismiss();
		}
	}


	/**
	 * Returns the stored model only when it exists, has a non-zero id and a non-blank package
	 * name; otherwise, including on a read failure, it returns null.
	 */
	public ActiveSkinModel loadSkinModel(Context context) {
		try {
            ActiveSkinModel skin = SerializableStore.getObject(context, SKIN_DATA_KEY,ActiveSkinModel.class);
            if (skin != null && skin.getId() != 0 && !StringUtil.isBlank(skin
                .getPackage_name())) {
                return skin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
    }

    /**
     * Returns true whenever there is no model or the index matches no case.
     */
    @Override
    public boolean isTabTextVisible(Context context, int tabIndex) {
        ActiveSkinModel model = getCachedSkinModel(context);
		if (model != null) {
			switch (tabIndex) {
				case MEEYOU_TAB:
					return model.isTab_text_meeyou();
                case CALENDAR_TAB:
					return model.isTab_text_calendar();
				case FAXIAN_TAB:
					// FAXIAN_TAB reads the faxian text flag in the isFaxianStyle layout and the
					// community text flag otherwise.
					return isFaxianStyle() ? model.isTab_text_faxian() : model.isTab_text_community();
                case MINE_TAB:
					return model.isTab_text_mine();
				// The literal 3 selects the eco text flag.
				case 3:
					return model.isTab_text_eco();
                default:
                    break;
            }
        }

		return true;
	}

	/**
	 * Returns the absolute path of the app-private "skins" directory, creating it if it is absent.
	 */
	public String getSkinDir(Context context) {
		File dir = context.getDir("skins", Context.MODE_PRIVATE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

    /**
     * Loads from storage only while the cache is null; a found model is kept for later calls.
     */
    public ActiveSkinModel getCachedSkinModel(Context context) {
        if (skinModel == null) {
            skinModel = loadSkinModel(context);
        }
        return skinModel;
    }

	/**
	 * Reads storage afresh instead of the cache, and returns an empty string when no valid model
	 * is stored.
	 */
	private String getSkinFileName(Context context) {
        ActiveSkinModel activeSkin = loadSkinModel(context);
        return activeSkin != null ? activeSkin.getFileName() : "";
    }


	public boolean isTabAvailable(Context context, String flagStr, int tabSwitch) {
		return false;
    }


	/**
	 * True when the given index equals the page SeeyouSwitchPageManager reports as current.
	 */
	private boolean isTabSelected(int tab) {
		return tab == SeeyouSwitchPageManager.getInstance().getCurrentPage();
	}

	/**
	 * Reads storage afresh like getSkinFileName, returning an empty string when no valid model is
	 * stored.
	 */
	private String getSkinPackageName(Context context) {
		ActiveSkinModel activeSkin = loadSkinModel(context);
		return activeSkin != null ? activeSkin.getPackage_name() : "";
	}

	private boolean isTabGifAvailable(Context context, String gifUrl, String gifUrlHigh, int tabPin, int tabType) {
		// No GIF applies when both the normal and the high URL are empty.
		if (StringUtils.isEmpty(gifUrl) && StringUtils.isEmpty(gifUrlHigh)) {
			return false;
		}
		String flagStr = gifUrl + gifUrlHigh;
		// Only unpinned GIFs (tabPin 0) consult isTabAvailable, keyed by the two URLs joined
		// together. With "a.gif" and "" the key is "a.gif", and a true answer suppresses the GIF.
		// A non-zero pin with any URL always applies.
		if (tabPin == 0 && isTabAvailable(context, flagStr, tabType)) {
			return false;
		}
		return true;
	}

	/**
	 * Resets the eco icon to visible first, so an early return leaves the default icon showing.
	 */
	@Cost
	public void showEcoGif(final Context context, final ActiveSkinModel model) {
		ecoTabIcon.setVisibility(View.VISIBLE);
		if (context == null) {
			return;
		}
		// When BottomTabManager reports isYoupinTab, a visible eco overlay is dismissed and no GIF
		// is shown.
		if (BottomTabManager.getInstance().isYoupinTab()) {
			if (ecoTabGif != null && ecoTabGif.isViewVisible()) {
				ecoTabGif.dismiss();
			}
			return;
		}
		// The availability check runs as a task and yields a Boolean; creating and showing the
		// overlay happen in onFinish.
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

			@Override
			public Object onExcute() {
				if (model == null || tabContainer == null) {
					return false;
				}
				if (!isTabGifAvailable(context.getApplicationContext(), model.getTab_gif_eco(), model.getTab_gif_eco_high(), model.getTab_gif_eco_pin(),3)) {
					return false;
				}
				return true;
			}

			@Override
			public void onFinish(Object object) {
				// Unboxes the Boolean returned by onExcute; false means no model, no container, or
				// no applicable GIF.
				if (!(Boolean) object) {
					return;
				}
				if (ecoTabGif == null) {
					ecoTabGif = new ImageTipHelper(context.getApplicationContext(), gifAnimator, tabContainer, 3, model.getTab_gif_eco_pin(), new DialogCallback() {
						@Override
						public void onShow() {
							ecoTabShown = true;
							ecoTabIcon.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onDismiss() {
							ecoTabShown = false;
							ecoTabIcon.setVisibility(View.VISIBLE);
						}
					});
				}

				// The third argument tells the overlay whether the tab at index 3 is the current
				// page.
				ecoTabGif.show(model.getTab_gif_eco(), model.getTab_gif_eco_high(), isTabSelected(3));
			}
		});

	}

	@Override
	public void onSkinDestroy(Context context) {

	}

	@Cost
	private void showMeeyouGif(final Context context, final ActiveSkinModel model) {
		// Resetting the icon first means that any early return leaves the default icon. A
		// successful show hides it again through onShow.
		meeyouTabIcon.setVisibility(View.VISIBLE);
		if (context == null) {
			return;
		}
		if (model == null || tabContainer == null) {
			return;
		}
		if (!isTabGifAvailable(context.getApplicationContext(), model.getTab_gif_meeyou(), model.getTab_gif_meeyou_high(), model.getTab_gif_meeyou_pin(), MEEYOU_TAB)) {
			return;
		}
		// The pin value from this first model is fixed into the overlay.
		if (meeyouTabGif == null) {
			meeyouTabGif = new ImageTipHelper(context.getApplicationContext(), gifAnimator, tabContainer, MEEYOU_TAB, model.getTab_gif_meeyou_pin(), new DialogCallback() {
				@Override
				public void onShow() {
					meeyouTabShown = true;
					meeyouTabIcon.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onDismiss() {
					meeyouTabShown = false;
					meeyouTabIcon.setVisibility(View.VISIBLE);
				}
			});
		}
		meeyouTabGif.show(model.getTab_gif_meeyou(), model.getTab_gif_meeyou_high(), isTabSelected(MEEYOU_TAB));
	}

	@Cost
	private void showMineGif(final Context context, final ActiveSkinModel model) {
		mineTabIcon.setVisibility(View.VISIBLE);
		if (context == null) {
			return;
		}
		if (model == null || tabContainer == null) {
			return;
		}
		if (!isTabGifAvailable(context.getApplicationContext(), model.getTab_gif_mine(), model.getTab_gif_mine_high(), model.getTab_gif_mine_pin(), MINE_TAB)) {
			return;
		}
		if (mineTabGif == null) {
			mineTabGif = new ImageTipHelper(context.getApplicationContext(), gifAnimator, tabContainer, MINE_TAB, model.getTab_gif_mine_pin(), new DialogCallback() {
				@Override
				public void onShow() {
					mineTabShown = true;
					mineTabIcon.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onDismiss() {
					mineTabShown = false;
					mineTabIcon.setVisibility(View.VISIBLE);
				}
			});
		}
		mineTabGif.show(model.getTab_gif_mine(), model.getTab_gif_mine_high(), isTabSelected(MINE_TAB));
	}

	@Cost
	private void showCalendarGif(final Context context, final ActiveSkinModel model) {
		// Unlike the other tabs, the calendar icon is not reset to visible before the checks, and
		// the overlay is built with the context as passed rather than the application context.
		final View calendarTabIcon = getCalendarTabIcon();
		if (context == null) {
			return;
		}
		if (model == null || tabContainer == null) {
			return;
		}
		if (!isTabGifAvailable(context.getApplicationContext(), model.getTab_gif_calendar(), model.getTab_gif_calendar_high(), model.getTab_gif_calendar_pin(), CALENDAR_TAB)) {
			return;
		}
		// Both callbacks call hideSiblingView, so the parent's first child stays GONE even after
		// the overlay is dismissed.
		if (calendarTabGif == null) {
			calendarTabGif = new ImageTipHelper(context, gifAnimator, tabContainer, CALENDAR_TAB, model.getTab_gif_calendar_pin(), new DialogCallback() {
				@Override
				public void onShow() {
					calendarTabShown = true;
					// 隐藏底部默认图片
					calendarTabIcon.setVisibility(View.INVISIBLE);
					// 隐藏底部默认文字
					hideSiblingView(calendarTabIcon);
				}

				@Override
				public void onDismiss() {
					calendarTabShown = false;
					// 显示底部默认图片
					calendarTabIcon.setVisibility(View.VISIBLE);
					// 隐藏底部默认文字
					hideSiblingView(calendarTabIcon);
				}
			});
		}
		calendarTabGif.show(model.getTab_gif_calendar(), model.getTab_gif_calendar_high(), isTabSelected(CALENDAR_TAB));
	}

	@Cost
	private void showCommunityGif(final Context context, final ActiveSkinModel model) {
		communityTabIcon.setVisibility(View.VISIBLE);
		if (context == null) {
			return;
		}
		if (model == null || tabContainer == null) {
			return;
		}
		// When DoorController reports red dots disabled, neither overlay is shown, but the icon
		// stays visible from the reset above.
		if (DoorController.getInstance().isRedDotDisabled()) {
			return;
		}
		// The overlay of the other style is dismissed first, so this call never leaves both the
		// community and the faxian overlay visible.
		if (isFaxianStyle()) {
			if (communityTabGif != null && communityTabGif.isViewVisible()) {
				communityTabGif.dismiss();
			}
			if (!isTabGifAvailable(context.getApplicationContext(), model.getTab_gif_faxian(), model.getTab_gif_faxian_high(), model.getTab_gif_faxian_pin(), FAXIAN_TAB)) {
				return;
			}
			if (faxianTabGif == null) {
				faxianTabGif = new ImageTipHelper(context.getApplicationContext(), gifAnimator, tabContainer, FAXIAN_TAB, FAXIAN_TAB, model.getTab_gif_faxian_pin(), new DialogCallback() {
					@Override
					public void onShow() {
						faxianTabShown = true;
						communityTabIcon.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onDismiss() {
						faxianTabShown = false;
						communityTabIcon.setVisibility(View.VISIBLE);
					}

				});
			}
			faxianTabGif.show(model.getTab_gif_faxian(), model.getTab_gif_faxian_high(), isTabSelected(FAXIAN_TAB));

		} else {
			if (faxianTabGif != null && faxianTabGif.isViewVisible()) {
				faxianTabGif.dismiss();
			}
			if (!isTabGifAvailable(context.getApplicationContext(), model.getTab_gif_community(), model.getTab_gif_community_high(), model.getTab_gif_community_pin(), 2)) {
				return;
			}
			if (communityTabGif == null) {
				communityTabGif = new ImageTipHelper(context.getApplicationContext(), gifAnimator, tabContainer, 2, model.getTab_gif_community_pin(), new DialogCallback() {
					@Override
					public void onShow() {
						communityTabShown = true;
						communityTabIcon.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onDismiss() {
						communityTabShown = false;
						communityTabIcon.setVisibility(View.VISIBLE);
					}

				});
			}
			communityTabGif.show(model.getTab_gif_community(), model.getTab_gif_community_high(), isTabSelected(2));
		}
	}

	/**
	 * 隐藏view的第一个兄弟节点
	 * 
	 * @param view
	 */
	private void hideSiblingView(View view) {
		// Hides the parent's first child. When the given view is itself that child, the view is
		// hidden.
		View parent = findParentFirstChild(view);
		if (parent != null) {
			parent.setVisibility(View.GONE);
		}
	}

    /**
     * True only when the skin is enabled, a model is cached, red dots are not disabled, and the
     * community GIF (or the faxian GIF in that style) applies. MainTabHelper.updateBadge hides the
     * badge for non-zero tab types when this is true.
     */
    public boolean hasCurrentSkinTab() {
		Context context = AppContextHolder.getContext();
		if (!isSkinEnabled(context)) {
			return false;
		}
		ActiveSkinModel skinModel = getCachedSkinModel(context);
		if (skinModel == null || DoorController.getInstance().isRedDotDisabled()) {
			return false;
		}
		if (isFaxianStyle()) {
			if (isTabGifAvailable(context, skinModel.getTab_gif_faxian(), skinModel.getTab_gif_faxian_high(), skinModel.getTab_gif_faxian_pin(), FAXIAN_TAB)) {
				return true;
			} else {
				return false;
			}
		} else {
			if (isTabGifAvailable(context, skinModel.getTab_gif_community(), skinModel.getTab_gif_community_high(), skinModel.getTab_gif_community_pin(), 2)) {
				return true;
			}
		}
		return false;
	}

    public boolean isSkinDownloading(Context context) {
        return false;
	}

    /**
     * Unlike getCachedSkinModel, this always reloads and replaces the cache, so a missing or
     * invalid stored model sets skinModel to null.
     */
    public boolean hasSkinModel(Context context) {
        skinModel = loadSkinModel(context);
        return skinModel != null;
	}

	/**
	 * Must run before any refresh or show call. The icons are also passed to gifAnimator, and
	 * actionBtnLayout becomes the container that hosts the overlays.
	 */
	public void bindTabViews(ImageView meeyouTabIcon1, ImageView calendarTabIcon1, ImageView communityTabIcon1, ImageView ecoTabIcon1, ImageView mineTabIcon1, RelativeLayout actionBtnLayout) {
		meeyouTabIcon = meeyouTabIcon1;
		calendarTabIcon = calendarTabIcon1;
		communityTabIcon = communityTabIcon1;
		ecoTabIcon = ecoTabIcon1;
        mineTabIcon = mineTabIcon1;
		tabContainer = actionBtnLayout;
		gifAnimator.bindTabViews(meeyouTabIcon, calendarTabIcon, communityTabIcon, ecoTabIcon, mineTabIcon);
	}
}
