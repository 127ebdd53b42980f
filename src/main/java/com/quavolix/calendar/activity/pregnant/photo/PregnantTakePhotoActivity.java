/*
 * Camera screen for taking a pregnancy photo. It can show a first-use guide pager, opens the
 * camera once permissions allow, captures a picture and previews it, and then lets the user retake
 * or continue to the description screen. Clicks go through onClick, which builds an AspectJ join
 * point and passes this activity, the view and the join point to AspectJFix; handleClick takes
 * that same triple and drives the shooting/review state kept in isShooting. Capture results arrive
 * through CameraCallback: onPictureSaveTrue posts a LoadPhotoTask, whose callback calls
 * onPhotoPathReady and setHistoryMode. EventBus subscribers fill the history overlay and close the
 * screen after a successful post.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.adapter.TakPhotoGuideAdapter;
import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.util.SwitchConfig;
import com.quavolix.calendar.view.CirclePageIndicator;
import com.oblatia.camera_lib.ActivityCameraHost;
import com.oblatia.camera_lib.CameraCallback;
import com.oblatia.camera_lib.CameraManager;
import com.oblatia.camera_lib.widget.FocusCameraView;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.PermissionDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.period.base.activity.TorneViaActivity;

import app.pregnant.photo.BitmapEvent;
import app.pregnant.photo.PostPregnantPhotoEvent;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.os.Build.VERSION.SDK_INT;

public class PregnantTakePhotoActivity extends TorneViaActivity implements View.OnClickListener, CameraCallback, ViewPager.OnPageChangeListener {

	private final static String URL_KEY = "url_key";
	/**
	 * Set by onCameraOpenError and cleared on each onResume; while it is true, handleClick ignores
	 * every button except back.
	 */
	private boolean cameraError;

    /**
     * Package-visible so LoadPhotoCallback can show the decoded capture in it.
     */
    ImageView newImage;
	private ImageView historicalImage;
	private ImageButton rightButton;
	private ImageButton takePhotoButton;
	/**
	 * Package-visible so PerformResetClickRunnable can click it.
	 */
	Button resetButton;
	/**
	 * LoadPhotoTask reads its width and height to size the decoded photo.
	 */
	FocusCameraView cameraView;
	PregnantPhotoController photoController;
	private Button okButton;
	/**
	 * True while the live preview is shown and the shutter takes a picture. False after a capture,
	 * when the shutter instead continues to the description screen and reset returns to shooting.
	 */
	private boolean isShooting;
	/**
	 * Flipped on each flash toggle; only tracked here.
	 */
	private boolean isFlashOn;
	/**
	 * False only while the first-use guide pager is showing; onResume opens the camera only when
	 * it is true.
	 */
	private boolean isGuideFinished;

	private String photoPath;
	private TextView titleText;
	private PregnancyManager calendarManager;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private TakPhotoGuideAdapter guideAdapter;

	/**
	 * Forwarded to the description screen so it knows the guide was shown on this visit.
	 */
	private boolean hasPhotoGuide;
	private boolean isFromCalendarItem;
	/**
	 * Guards startCameraPreview so bind and openCamera run at most once per activity instance; it
	 * is never reset.
	 */
	private boolean isCameraOpened;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_pregnant_takephoto;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
        initData();
	}

	private void initData() {
		photoController = PregnantPhotoController.getInstance(this);
		// getStringExtra returns null when the caller gave no path, and that null is passed on as
		// is.
		photoController.loadBlurredBitmap(this, getIntent().getStringExtra(URL_KEY));
		isFromCalendarItem = getIntent().getBooleanExtra("isFromCalendarItem_key", false);
		calendarManager = CalendarController2.getInstance().getCurrentPregnancyManager();
		// Formats the current calendar date as a task. onFinish sets the title only when the
		// result is a String, so a null or other result leaves the title unchanged.
		TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            public Object onExcute() {
                return calendarManager.formatDate(calendarManager.getCurrentCalendar());
            }

            public void onFinish(Object data) {
                if (data instanceof String) {
                    titleText.setText((String) data);
                }
            }
        });
		// On first use the camera view stays hidden until the last guide page is selected (see
		// onPageSelected).
		if (photoController.isFirstUse(this)) { // 是否是首次使用快照功能
		    isGuideFinished = false;
		    hasPhotoGuide = true;
            guideAdapter = new TakPhotoGuideAdapter();
            viewPager.setAdapter(guideAdapter);
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setOnPageChangeListener(this);
            pageIndicator.setStrokeWidth(1);
            pageIndicator.setCircleColor(SkinManager2.getInstance().getColor(R.color.red_b));
            pageIndicator.setStrokeColor(SkinManager2.getInstance().getColor(R.color.red_b));
            pageIndicator.setBetweenSize(8);

            cameraView.setVisibility(View.GONE);

            photoController.requestTimeAxis(this);
        } else {
		    isGuideFinished = true;
		    hasPhotoGuide = false;
            viewPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        }
		// Start in shooting mode: animateButtons(true) fades the shutter in, and OK and reset are
		// hidden when the animation ends.
		isShooting = true;
		isFlashOn = false;
		animateButtons(isShooting);
		// The camera opens here only if the permissions are already held; otherwise the permission
		// callbacks open it later through openCameraIfGranted.
		if (hasCameraPermissions()) {
			startCameraPreview();
		} else {
			ensurePermissions();
		}
	}

    private void startCameraPreview() {
        if (!isCameraOpened) {
            isCameraOpened = true;
            animateButtons(isShooting);
            // Binds the manager to the view, a host wrapping this activity and this callback, then
            // opens camera 0.
            CameraManager.getInstance().bind(cameraView, new ActivityCameraHost(this),this);
            CameraManager.getInstance().openCamera(0);
        }
    }

    private void findView() {
		// The inherited common title bar is hidden; this screen uses the nav title and back button
		// from its own layout.
		titleBarCommon.setVisibility(View.GONE);
		rightButton = (ImageButton) findViewById(R.id.pregnant_takephoto_right_btn);
		titleText = (TextView) findViewById(R.id.pregnant_takephoto_nav_title_tv);
		cameraView = (FocusCameraView) findViewById(R.id.pregnant_cameraview);
		historicalImage = (ImageView) findViewById(R.id.pregnant_historical_iv);
		newImage = (ImageView) findViewById(R.id.pregnant_new_iv);
		takePhotoButton = (ImageButton) findViewById(R.id.pregnant_takephoto_btn);
		resetButton = (Button) findViewById(R.id.pregnant_reset_btn);
		okButton = (Button) findViewById(R.id.pregnant_ok_btn);
		viewPager = (ViewPager) findViewById(R.id.takphoto_vp);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.photo_guide_indicator);

		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		findViewById(R.id.pregnant_takephoto_nav_back_btn).setOnClickListener(this);
	}


	/**
	 * Receives the activity, the clicked view and the join point that onClick packs into the
	 * closure state. Back finishes the activity but does not return, so the checks below still
	 * run; after a camera open error no other button responds. The remaining buttons branch on
	 * isShooting. For example, the shutter with isShooting true takes a picture or asks for
	 * permissions, while with it false it opens the description screen with the captured path.
	 */
	static final void handleClick(
			PregnantTakePhotoActivity activity, View v, JoinPoint joinPoint) {
		int id = v.getId();
		if (id == R.id.pregnant_takephoto_nav_back_btn) {
			activity.finish();
		}
		if (activity.cameraError) {
			return;
		}

		if (id == R.id.pregnant_reset_btn) // 重拍
		{
            // Retake only acts in review mode: it restores the history overlay, restarts the
            // preview, flips back to shooting and re-animates the buttons.
            if (!activity.isShooting) {
                activity.setHistoryMode(true);
                CameraManager.getInstance().startPreview();
                activity.isShooting = !activity.isShooting;
                activity.animateButtons(activity.isShooting);
            }
		} else if (id == R.id.pregnant_takephoto_btn) {
			if (activity.isShooting) {
				// An IllegalStateException from the permission check or takePicture is printed and
				// swallowed, so isShooting stays true and the user can tap again.
				try {
					if (!activity.hasCameraPermissions()) {
						activity.ensurePermissions();
					} else {
						CameraManager.getInstance().takePicture();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			} else {
				// In review mode the shutter acts like the OK button, but without the delayed
				// reset.
				PregnantAddPhotoDescActivity.start(activity, activity.photoPath, activity.hasPhotoGuide, activity.isFromCalendarItem);
			}
		} else if (id == R.id.pregnant_takephoto_right_btn) {
			if (!activity.hasCameraPermissions()) {
				activity.ensurePermissions();
			} else {// 闪光灯
				// isFlashOn is only flipped when the toggle actually ran, so it follows each
				// successful toggle.
				CameraManager.getInstance().toggleFlash();
				activity.isFlashOn = !activity.isFlashOn;
			}
		} else if (id == R.id.pregnant_ok_btn) { // 下一步
			PregnantAddPhotoDescActivity.start(activity, activity.photoPath, activity.hasPhotoGuide, activity.isFromCalendarItem);
			// Once the description screen is launched, a reset click runs DELAY_MILLIS (500 ms)
			// later so this screen returns to shooting mode behind it.
			activity.titleText.postDelayed(new PerformResetClickRunnable(activity), DELAY_MILLIS);
		}
	}

	private void showDialog(String text) {
		DialogManager.showMessageDialogWithListener(this, text, null);
	}

	private void dismissDialog() {
		DialogManager.dismissDialog(this);
	}

	/**
	 * Launches this screen. The path goes in under URL_KEY and is later passed to
	 * loadBlurredBitmap; fromCalendarItem is forwarded to the description screen.
	 */
	public static void start(final Context context,
							 String path, boolean fromCalendarItem) {
		Intent intent = new Intent(context,
				PregnantTakePhotoActivity.class);
		intent.putExtra(URL_KEY, path);
		intent.putExtra("isFromCalendarItem_key", fromCalendarItem);
		context.startActivity(intent);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBitmapTransparentEventBus(BitmapEvent event) {
        // A null or already recycled bitmap is skipped, since Android throws when drawing a
        // recycled bitmap.
        if ((event.bitmap != null) && (!event.bitmap.isRecycled())) {
            historicalImage.setImageBitmap(event.bitmap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostPregnantPhotoEventBus(PostPregnantPhotoEvent event) {
        // The dialog is closed whatever the outcome; the screen only finishes on success.
        DialogManager.dismissDialog(this);
        if (event.success) {
            finish();
        }
    }


	@Override
	protected void onResume() {
		// Cleared on every resume so the buttons respond again until onCameraOpenError reports a
		// new failure.
		cameraError = false;
		super.onResume();
		// While the first-use guide is showing, the camera is not opened here; onPageSelected
		// opens it on the last page.
		if (isGuideFinished) {
            openCameraIfGranted();
        }

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The preview is paused here and started again by openCameraIfGranted on the next resume.
		CameraManager.getInstance().pausePreview();
	}


	@Override
	public void onCameraOpenError() {
		cameraError = true;
		ToastUtils2.showToastResSafe(this,R.string.camera_open_errpr);
	}
	
	@Override
	public void onStartTakePicture() {
		// The message dialog stays up from the start of the capture until onPhotoPathReady or
		// onPictureSaveFail dismisses it.
		showDialog("");
	}

	@Override
	public void onPictureSaveFail() {
		dismissDialog();
	}

	/**
	 * LoadPhotoCallback calls this on both decode success and failure, so the dialog closes and
	 * photoPath is set either way. isShooting is already false from onPictureSaveTrue, so the
	 * animation brings in OK and reset.
	 */
	final void onPhotoPathReady(String path) {
		dismissDialog();
		photoPath = path;
        animateButtons(isShooting);
	}

	@Override
	public void onPictureSaveTrue(String path, byte[] data) {
		// isShooting flips before the decode, so a second shutter tap goes to the description
		// screen instead of taking another capture. View.post runs the decode task on the UI
		// thread.
		isShooting = false;
		takePhotoButton.post(new LoadPhotoTask(this, path));
	}



    /**
     * true means live mode: the history overlay and the flash button are shown. false means review
     * mode: the new image is shown and the flash button is INVISIBLE, so it still takes its layout
     * space.
     */
    final void setHistoryMode(boolean history) {
		if(history)
		{
			newImage.setVisibility(View.GONE);
			historicalImage.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
		else {
			newImage.setVisibility(View.VISIBLE);
			historicalImage.setVisibility(View.GONE);
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * show=true gives alpha 1, so OK and reset fade from 1 to 0 while the shutter fades from 0 to
	 * 1; show=false gives alpha 0 and reverses every fade. All three buttons are made visible at
	 * the start so the fades can be seen, and at the end only the target set stays visible.
	 */
	private void animateButtons(final boolean show) {
		final float alpha;
		if (show) {
			alpha = 1.0f;
		} else {
			alpha = 0.0f;
		}
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator a1 = ObjectAnimator.ofFloat(okButton, "alpha",
				0.0f + alpha, 1.0f - alpha);
		ObjectAnimator a2 = ObjectAnimator.ofFloat(takePhotoButton, "alpha",
				1.0f - alpha, 0.0f + alpha);
		ObjectAnimator a3 = ObjectAnimator.ofFloat(resetButton, "alpha", 0.0f + alpha, 1.0f - alpha);

		set.play(a1).with(a2).with(a3);
		set.setDuration(500);
		set.addListener(new AnimatorListenerAdapter() {



			@Override
			public void onAnimationEnd(Animator animation) {
				resetButton.setVisibility(show ? View.GONE : View.VISIBLE);
                okButton.setVisibility(show ? View.GONE : View.VISIBLE);
                takePhotoButton.setVisibility(show ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onAnimationStart(Animator animation) {
                okButton.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.VISIBLE);
                takePhotoButton.setVisibility(View.VISIBLE);
			}
		});
		set.start();
	}

	/**
	 * Same length as the 500 ms button animation.
	 */
	private static final int DELAY_MILLIS = 500;

	

	/**
	 * From API 33 (TIRAMISU) only CAMERA is needed; earlier versions also need
	 * WRITE_EXTERNAL_STORAGE.
	 */
	private boolean hasCameraPermissions() {
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermission(Manifest.permission.CAMERA);
        }
		return hasPermission(Manifest.permission.CAMERA) &&hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

    /**
     * With the new permission dialog switch on, checkPermissionsAndOpen decides what to ask for.
     * Otherwise the missing camera and write storage permissions are requested directly, and a
     * grant opens the camera.
     */
    private void ensurePermissions() {
        if (SwitchConfig.isEnableNewPermissionDialog()) {
            checkPermissionsAndOpen();
        } else {
            String[] permissions = new String[2];
            if (!hasPermission(Manifest.permission.CAMERA)) {
                permissions[0] = Manifest.permission.CAMERA;
            }
            if (!hasStorageWritePermission()) {
                permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            requestPermissions(this, permissions, true, new PermissionCallback() {
                @Override
                public void onDenied(String permission) {

                }

                @Override
                public void onGranted() {
                    openCameraIfGranted();
                }
            });
        }
    }

	/**
	 * If neither permission is held and neither has a rationale flag (API 23+), the custom dialog
	 * lists CAMERA and, below 33, write storage. If neither is held otherwise,
	 * requestCameraAndStoragePermissions runs. If only storage is held, camera is requested. If
	 * camera is held, the camera opens when write and read storage are held, or storage is
	 * requested. On API 33+ hasStorageWritePermission is true, so the neither-held branch is only
	 * reached below 33.
	 */
	private void checkPermissionsAndOpen() {
        boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
        boolean hasStoragePermission = hasStorageWritePermission();
        if (hasStoragePermission || hasCameraPermission) {
            if (!hasCameraPermission) {
                requestCameraPermission();
            }  else { // 有相机权限时，判断存储权限
                if (hasStorageWritePermission() && hasStorageReadPermission()) {
                    // 有权限了，无需再弹窗
                    openCameraIfGranted();
                } else {
                    requestStoragePermission();
                }

            }
        } else {
            // 同时申请存储权限与相机权限
            if (SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ArrayList<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.CAMERA);
                if (SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                PermissionDialogUtil.showPermissionDialog(this,
                        DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_1),
                        DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_2),
                        permissionList);
            } else {
                requestCameraAndStoragePermissions();
            }
        }
    }

    /**
     * With no rationale flag, shows the app's own dialog for CAMERA and returns. Otherwise
     * requests CAMERA with the explanatory strings and opens the camera on grant; the
     * ConfirmDialog listener does nothing.
     */
    private void requestCameraPermission() {
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            PermissionDialogUtil.showPermissionDialog(this,
                    DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_3),
                    DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_4), new ArrayList<String>() {
                        {
                            add(Manifest.permission.CAMERA);
                        }
                    });
            return;
        }
        requestPermissions(
                DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_3),
                DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_4), new String[]{Manifest.permission.CAMERA},
                true,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openCameraIfGranted();
                    }
                    @Override
                    public void onDenied(String permission) {
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancle() {
                    }
                    @Override
                    public void onOk() {
                    }
                });
    }

    /**
     * Asks for camera plus READ_MEDIA_IMAGES on API 33+, or camera plus read and write storage
     * below. onGranted re-checks camera, and write storage below 33, before opening the camera.
     */
    private void requestCameraAndStoragePermissions() {
        String[] requestPermissions;
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            requestPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE};
        }
        requestPermissions(DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_1),
                DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_2), requestPermissions, true,
                new PermissionCallback() {
            @Override
            public void onGranted() {
                if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (hasPermission(Manifest.permission.CAMERA)) {
                        openCameraIfGranted();
                    }
                } else if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA)) {
                    openCameraIfGranted();
                }

            }

            @Override
            public void onDenied(String permission) {
            }
        }, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
            }
            @Override
            public void onOk() {
            }
        });
}

    private boolean hasStorageWritePermission() {
        // after 33, `write` was useless
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Reporting true here makes every caller treat write access as satisfied on 33+.
            return true;
        }
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Read access is READ_MEDIA_IMAGES on API 33+ and READ_EXTERNAL_STORAGE below.
     */
    private boolean hasStorageReadPermission() {
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermission(Manifest.permission.READ_MEDIA_IMAGES);
        }
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Below API 33 with no rationale flag, shows the custom dialog for write storage and returns.
     * Otherwise requests READ_MEDIA_IMAGES on 33+, or write and read storage below, and opens the
     * camera on grant.
     */
    private void requestStoragePermission() {
        // 独立请求存储权限的逻辑
        if (SDK_INT < Build.VERSION_CODES.TIRAMISU && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionDialogUtil.showPermissionDialog(this,
                    DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_5),
                    DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_6),
                    new ArrayList<String>() {
                {
                    add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
            return;
        }
        String[] permissionList;
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissionList =  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        requestPermissions(DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_5),
                DynamicLangController.getPluginString(R.string.calendar_PregnantTakePhotoActivity_string_6),
                permissionList
                , true, new PermissionCallback() {
            @Override
            public void onGranted() {
                openCameraIfGranted();
            }
            @Override
            public void onDenied(String permission) {

            }
        }, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {

            }
        });
    }


    /**
     * Shared entry after permission grants, onResume and the end of the guide. It re-checks
     * permissions, opens the camera once, reveals the view hidden during the guide, and starts the
     * preview that onPause or a capture paused.
     */
    private void openCameraIfGranted() {
        if (hasCameraPermissions()) {
            startCameraPreview();
            showCameraView();
            CameraManager.getInstance().startPreview();
        }
    }


    private void showCameraView() {
        if (cameraView.getVisibility() != View.VISIBLE) {
            cameraView.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// With three guide pages, selecting position 2 gives 2 + 1 == 3. Reaching the last page
		// therefore ends the guide, saves the first-use preference, hides the pager and opens the
		// camera.
		if ((position + 1) == guideAdapter.getCount()) {
            isGuideFinished = true;
		    photoController.saveFirstUsePref(this);
            viewPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
            openCameraIfGranted();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared camera manager is released here, while onPause only pauses the preview.
		CameraManager.getInstance().release();
	}

    @Override
    public void onClick(View v) {
        try {
            // Builds a join point for this onClick from the static part and passes this activity,
            // the view and the join point as closure state to AspectJFix.aroundOnClick.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new PhotoTakeClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown unchanged through sneakyThrow, so checked
            // exceptions escape without being declared.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * Static description of the onClick join point, created once in the static initializer before
     * any click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit(){
        Factory factory = new Factory("PregnantTakePhotoActivity.java",PregnantTakePhotoActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.quavolix.calendar.activity.pregnant.photo.PregnantTakePhotoActivity","android.view.View","v","","void"),451);
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T does nothing at run time, so any Throwable,
        // checked or not, is thrown as is; the method never returns normally.
        throw (T) thrown;
    }
}
