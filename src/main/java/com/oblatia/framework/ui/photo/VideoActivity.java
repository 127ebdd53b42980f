/*
 * Shows a bottom sheet that offers to record a video or pick one from storage, asks for the needed
 * permission, launches the matching system activity and hands the result to a static
 * PhotoSelectListener as a list of PhotoItem. Callers start it through enterActivity, which stores
 * the listener first. The shouldNotifyCancel flag ties the sheet's dismiss listener to the chosen
 * path: launching an intent clears it so the dismissal stays silent, while denial sets it back to
 * true. onActivityResult always finishes the activity, and onDestroy drops the listener.
 */
package com.oblatia.framework.ui.photo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import app.AppContextHolder;

import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ContentUriUtil;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends VelmefenActivity {

	/**
	 * Both labels are resolved once, when the class initializes, and they double as the keys the
	 * item listener compares against.
	 */
	private static final String ITEM_CAPTURE_VIDEO = DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_1);
	private static final String ITEM_PICK_VIDEO = DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_2);
	/**
	 * The two request codes let onActivityResult tell a recorded video from a picked one.
	 */
	private static final int REQUEST_CODE_CAPTURE_VIDEO = 10231;
	private static final int REQUEST_CODE_PICK_VIDEO = 10234;
	// when true, dismissing the options dialog reports a cancel to the listener
	private boolean shouldNotifyCancel = true;

	/**
	 * Static, so every instance and the static enterActivity share it; a second enterActivity
	 * replaces the listener, and onDestroy sets it to null.
	 */
	private static PhotoSelectListener callback;

	public static void enterActivity(PhotoSelectListener cb) {
		// Must be stored before the launch, because onCreate opens the sheet at once and every
		// later callback reads this field.
		callback = cb;
		UiDateHelper.startActivityNewTask(AppContextHolder.getContext(), VideoActivity.class);
	}

	private void pickVideo(final BottomDialog dialog) {
		try {
			// Storage permission is only requested below API 33; from API 33 on, the chooser opens
			// directly.
			if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < 33) {
				requestPermissions(
						DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_3),
						DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_4),
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new PermissionCallback() {
							@Override
							public void onGranted() {
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								intent.setType("video/*");
								startActivityForResult(
										Intent.createChooser(
												intent, "File Chooser"), REQUEST_CODE_PICK_VIDEO);
								// Cleared after the chooser starts and before the sheet is
								// dismissed, so the dismiss listener does not report a cancel
								// while a pick is in progress.
								shouldNotifyCancel = false;
								if (dialog != null) {
									dialog.dismissDialogEx();
								}
							}

							@Override
							public void onDenied(String permission) {
								// Denial, or either button of the rationale dialog, ends the
								// activity with the flag set, so a dismissal counts as a cancel.
								shouldNotifyCancel = true;
								finish();
							}
						}, new ConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onOk() {
								shouldNotifyCancel = true;
								finish();
							}

							@Override
							public void onCancle() {
								shouldNotifyCancel = true;
								finish();
							}
						});
			} else {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("video/*");
				startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_PICK_VIDEO);
				shouldNotifyCancel = false;
				if (dialog != null) {
					dialog.dismissDialogEx();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while launching reports a cancel, and in debug builds the exception
			// message is toasted as well.
			if (callback != null) {
				callback.onCancle();
			}
			if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
				ToastUtils2.show(
						AppContextHolder.getContext(),
						DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_5) + e.getMessage());
			}
		}
	}

	private void captureVideo() {
		// No output location is passed, so the result carries whatever URI the recording app
		// returns in its data Intent.
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		startActivityForResult(intent, REQUEST_CODE_CAPTURE_VIDEO);
	}

	private void openCamera(final BottomDialog dialog) {
		try {
			// Follows the same flow as pickVideo, but is gated on camera permission at every API
			// level.
			if (!hasPermission(Manifest.permission.CAMERA)) {
				requestPermissions(DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_6),
						DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_4),
						new String[] { Manifest.permission.CAMERA }, new PermissionCallback() {
							@Override
							public void onGranted() {
								captureVideo();
								shouldNotifyCancel = false;
								if (dialog != null) {
									dialog.dismissDialogEx();
								}
							}

							@Override
							public void onDenied(String permission) {
								shouldNotifyCancel =true;
								finish();
							}

						}, new ConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onOk() {
								shouldNotifyCancel =true;
								finish();
							}
							@Override
							public void onCancle() {
								shouldNotifyCancel =true;
								finish();
							}
						});
			} else {
				Logger2.debug("VelmefenActivity", "有摄像头权限");
				captureVideo();
				shouldNotifyCancel = false;
				if (dialog != null) {
					dialog.dismissDialogEx();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onCancle();
			}
			if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
				ToastUtils2.show(
						AppContextHolder.getContext(),
						DynamicLangController.getPluginString(R.string.UIKit_VideoActivity_string_5) + e.getMessage());
			}
		}
	}

	private void showOptionsDialog() {
		List<BottomDialogItem> mList = new ArrayList<BottomDialogItem>();
		BottomDialogItem item = new BottomDialogItem();
		item.title = ITEM_CAPTURE_VIDEO;
		mList.add(item);

		item = new BottomDialogItem();
		item.title = ITEM_PICK_VIDEO;
		mList.add(item);
		final BottomDialog dialog = new BottomDialog(this, mList);
		dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {

			@Override
			public void onItemClick(int position, String label) {
				// Choices are matched by label text, so the two titles must differ; any other
				// label counts as a cancel.
				if (label.equals(ITEM_CAPTURE_VIDEO)) {
					openCamera(dialog);
				} else if (label.equals(ITEM_PICK_VIDEO)) {
					pickVideo(dialog);
				} else {
					shouldNotifyCancel = true;
					dialog.dismiss();
					finish();
				}
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The cancel is reported here directly, and clearing the flag first stops the
				// dismiss that follows from reporting it a second time.
				shouldNotifyCancel = false;
				if (callback != null) {
					callback.onCancle();
				}
				finish();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Reports a cancel only while the flag is true, meaning no capture or pick was
				// launched and no cancel was already sent.
				if (shouldNotifyCancel && callback != null) {
					callback.onCancle();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		// Suppresses the exit transition, matching the call in onCreate.
		overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every handled branch gives the listener a list, possibly empty, and the finally block
		// finishes the activity even for an unknown request code.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE_VIDEO:
				if (callback != null) {
					List<PhotoItem> selectItems = new ArrayList<PhotoItem>();
					// On success exactly one item is reported, even when data is null and its URI
					// stays null.
					if (resultCode == RESULT_OK) {
						Uri originUri = null;
						if (data != null && resultCode == RESULT_OK) {
							originUri = data.getData();
						}
						PhotoItem photoItem = new PhotoItem();
						photoItem.setUri(originUri);
						selectItems.add(photoItem);
						if (callback != null) {
							callback.onSelect(selectItems);
						}
					} else {
						if (callback != null) {
							callback.onSelect(selectItems);
						}
					}
				}
				break;
			case REQUEST_CODE_PICK_VIDEO:
				if (callback != null) {
					List<PhotoItem> selectItems = new ArrayList<PhotoItem>();
					if (resultCode == RESULT_OK) {
						Uri selectedImageUri = null;
						if (data != null && resultCode == RESULT_OK) {
							selectedImageUri = data.getData();
						}

						// The content URI is resolved to a file path and turned into a file URI;
						// if no path comes back, an empty list is reported, just as for a
						// cancelled pick.
						String selectedImagePath = ContentUriUtil.getPath(
								AppContextHolder.getContext(),
								selectedImageUri);
						if (!StringUtils.isEmpty(selectedImagePath)) {
							selectedImageUri = Uri.fromFile(new File(selectedImagePath));
							PhotoItem photoItem = new PhotoItem();
							photoItem.setUri(selectedImageUri);
							selectItems.add(photoItem);
						}
						if (callback != null) {
							callback.onSelect(selectItems);
						}
					} else {
						if (callback != null) {
							callback.onSelect(selectItems);
						}
					}
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				// An exception while building the result still answers the listener, with an empty
				// list.
				callback.onSelect(new ArrayList<PhotoItem>());
			}
		} finally {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bUseCustomAnimation = true;
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
		setContentView(R.layout.layout_video_new);
		StatusBarController.getInstance().applyStatusBarColor(this, SkinManager2.getInstance().getColor(R.color.white_an), SkinManager2.getInstance().getColor(R.color.black_status_bar));
		titleBarCommon.setCustomTitleBar(-1);
		// The options sheet opens straight from onCreate, so no user action is needed first.
		showOptionsDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the static listener keeps it, and whatever it references, from outliving this
		// activity.
		callback = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to StatisticsManager in matching pairs.
		StatisticsManager.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsManager.onResume(this);
	}
}
