/*
 * Drives the general settings screen. onCreate loads DataSaverPrefs, then initView binds each
 * switch to its stored value and listener, updateFirstDayOfWeekText shows the week-start label and
 * queries the show-process status, and setLisenter wires the remaining rows. Show-process replies
 * arrive later as PersonProcessEvent on the main thread and are matched by requestId. Row clicks
 * go through the AspectJFix aspect, and onClickBody picks the action by view id. The persistent
 * notification switch is kept in line with the system notification permission, which is checked
 * again on each resume after the first while the feature is available.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.PersonProcessEvent;
import com.velmefen.seeyou.ui.activity.set.controller.ShowProcessController;
import com.velmefen.seeyou.ui.activity.set.currency.youthmodel.YouthModelViewModel;
import com.velmefen.seeyou.ui.activity.set.permission.CheckPermissionActivity;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.FontSettings;
import com.quavolix.circle.R;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;
import db.LoginStatusUtil;

@SuppressLint("ResourceAsColor")
@ActivityProtocol(value = "/my/setting")
public class CurrencyActivity extends TorneViaActivity implements View.OnClickListener {

	/**
	 * Describes onClick for the join points built in onClick; it is set once in the static
	 * initializer, before any instance exists.
	 */
	private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Tags show-process requests sent from this screen so onPersonProcessEvent can drop replies to
     * other requests; the creation time in milliseconds serves as the tag.
     */
    private long requestId = System.currentTimeMillis();
	private TextView cache_size;
	/**
	 * 切换显示过程时的进度框
	 */
	private ProgressDialog progressDialog;
	/**
	 * Package-private so CalendarSundayFirstCallback can set its text after the picker returns.
	 */
	TextView tvFirstDayOfWeek;
	/**
	 * Assigned in onCreate before initView, which reads the thumb and music modes from it.
	 */
	DataSaverPrefs settingManager;
	private SwitchNewButton mButtonShowProgress;
	private SwitchNewButton btnFont;
	private ConfirmDialog mDialog;
    LinearLayout llStaticNotify;
    SwitchNewButton staticNotifyButton;

    /**
     * Lets handleResumeCheck skip the first onResume, which follows onCreate, where initView has
     * already set the switch from the permission state.
     */
    boolean isFirstResume = true;

	static {
		initJoinPoints();
	}

    /**
     * Puts actionId under "action" in a map and logs the event through GaController; any exception
     * is printed and swallowed so a failing statistics call does not interrupt the caller.
     */
    private void sendActionStatistics(Context context, String event, int actionId) {
        try {
            HashMap<String, Object> stats = new HashMap<String, Object>();
            stats.put("action", actionId);
            GaController.getInstance(context).onEvent(event, stats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStatusSync() {
        // The reply is handled in onPersonProcessEvent, matched by requestId.
        ShowProcessController.getInstance().queryShowProcess(requestId);
    }

    /**
     * 首次恢复时跳过，之后每次恢复时重新检查通知权限并同步常驻通知开关
     */
    private void handleResumeCheck() {
        if (!isStaticNotifyAvailable()) {
            return;
        }
        if (isFirstResume) {
            // Flips the flag from true to false, so only the first resume is skipped; while the
            // feature is unavailable the flag is not touched at all.
            isFirstResume = !isFirstResume;
        } else {
            checkNotificationPermission();
        }
    }

	private static void initJoinPoints() {
		// Builds the static join point part describing the public onClick(View) returning void.
		Factory factory = new Factory("CurrencyActivity.java", CurrencyActivity.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.CurrencyActivity",
						"android.view.View", "v", "", "void"), 378);
	}

	public static Intent enterIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CurrencyActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context such as
		// the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Clears the WebView cache and pauses image loading on the calling thread, then runs
	 * MineControllerProtocol.clearCache as an IO task through TaskGroupHelper. onFinish shows the
	 * toast even if clearCache threw, because that exception is caught inside onExcute.
	 */
	private void clearCache3()
	{
		try {
            WebViewCacheManager.getInstance(getApplicationContext()).clear();
            ImageLoader.getInstance().pauseAll();
            TaskGroupHelper.addTaskForIOMsg(getApplicationContext(),DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_14), new TaskGroupHelper.TaskCallback()
            {
                @Override
                public Object onExcute()
                {
                    try
                    {
                        ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).clearCache();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The task result is not used; onFinish ignores obj.
                    return  null;
                }

                @Override
                public void onFinish(Object obj)
                {
                    ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_15));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	/**
	 * Failures are printed and not propagated, so initView still completes.
	 */
	private void refreshSkin() {
		try {
			this.updateSkin();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Must run after initView, because btnFont is assigned there; onCreate keeps this order.
	 */
	private void setLisenter() {
		findViewById(R.id.rlSetImageMode).setOnClickListener(this);
		findViewById(R.id.set_calendar).setOnClickListener(this);
		findViewById(R.id.linearCache).setOnClickListener(this);
		findViewById(R.id.linear_permission).setOnClickListener(this);
		
		btnFont.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
			@Override
			public void onSwitchButtonCheck(View view, boolean b) {
				onFontSwitchCheck(b);
			}
		});
	}

    /**
     * Returns the stub's getStaticNotifyABTestStatus; true shows the notification row in initView
     * and enables the check in handleResumeCheck.
     */
    private boolean isStaticNotifyAvailable() {
        return ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getStaticNotifyABTestStatus();
    }

	private void onFontSwitchCheck(boolean isChecked) {
	}

	private void updateFirstDayOfWeekText() {
		boolean isCalendarSundayFirst = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isCalendarSundayFirst();
		if (isCalendarSundayFirst) {
			tvFirstDayOfWeek.setText(
					DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_12));
		} else {
			tvFirstDayOfWeek.setText(
					DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_13));
		}

        // Runs after initView in onCreate, so mButtonShowProgress is already assigned when
        // onPersonProcessEvent handles the reply.
        requestStatusSync();
	}

	private void initView() {
		titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_1));
		SwitchNewButton mButton = (SwitchNewButton) findViewById(R.id.btnSwitch);

		// The stored value is applied before the listener is attached, so opening the screen
		// neither saves it again nor sends the event.
		mButton.setCheckWithoutNotify(settingManager.isThumbMode());

		mButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {

			@Override
			public void onCheck(boolean isChecked) {
				settingManager.setThumbMode2(isChecked);
				StatisticsManager.sendEvent(
						CurrencyActivity.this.getApplicationContext(),
						"ty-sll");
			}
		});

		btnFont = (SwitchNewButton) findViewById(R.id.btn_font_switch);
		btnFont.setCheckWithoutNotify(FontSettings.getInstance().isUserQuavolixFont());

		// 绑定播放2g,3g,4g
		SwitchNewButton mPlayMusic = (SwitchNewButton) findViewById(R.id.setMusicPlayMode);
		mPlayMusic.setCheckWithoutNotify(settingManager.isPlayMusicUnderNetMode());
		mPlayMusic.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
			@Override
			public void onCheck(boolean isChecked) {
				settingManager.setPlayMusicUnderNetMode(isChecked);
				StatisticsManager.sendEvent(CurrencyActivity.this.getApplicationContext(), "ty-2g/3g/4g");
			}
		});

        // 水印设置
        findViewById(R.id.rl_water_mark_container).setOnClickListener(new WaterMarkClickListener(this));

		// 周期私人显示过程提示
		mButtonShowProgress = (SwitchNewButton) findViewById(R.id.setShowProcessButton);
		// Shows a progress dialog and sends the new value tagged with requestId; the reply in
		// onPersonProcessEvent dismisses the dialog and sets the switch again.
		mButtonShowProgress.setOnCheckListener(new SwitchNewButton.OnCheckListener() {

			@Override
			public void onCheck(boolean isChecked) {
				progressDialog = ProgressDialogFactory.createWithMessage(CurrencyActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_8));
				progressDialog.show();
				ShowProcessController.getInstance().updateShowProcess(requestId, isChecked);
			}
		});

		tvFirstDayOfWeek = (TextView) findViewById(R.id.tvFirstDayOfWeek);
		cache_size = (TextView) findViewById(R.id.tvCacheSize);

        llStaticNotify = (LinearLayout) findViewById(R.id.ll_static_notify);
        // Only the row's visibility depends on the feature; the switch below is bound either way.
        if (isStaticNotifyAvailable()) {
            llStaticNotify.setVisibility(View.VISIBLE);
        } else {
            llStaticNotify.setVisibility(View.GONE);
        }

        // 支持常驻通知栏
        staticNotifyButton = (SwitchNewButton) findViewById(R.id.sw_btn_static_notify);

        boolean defaultSwitchStatus = ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getStaticNotifyStatus();
        // Without system notification permission the switch starts off whatever the stored status
        // is; for example, stored true with notifications disabled gives false.
        boolean switchStatus = LoginStatusUtil.isNotifyEnabled(AppContextHolder.getContext()) ? defaultSwitchStatus : false;

        staticNotifyButton.setCheckWithoutNotify(switchStatus);

        staticNotifyButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isChecked) {
                // Stores the requested state through MineSeeyouMainStub before acting on it.
                ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).setStaticNotifyStatus(isChecked);
                // Turning on needs notification permission: without it, the dialog is shown and
                // the switch is turned back off; with it, the notification is started and action 2
                // is logged. Turning off cleans the notification and logs action 2 under another
                // event.
                if (isChecked) {
                    boolean isNotifyEnable = LoginStatusUtil.isNotifyEnabled(AppContextHolder.getContext());
                    if (!isNotifyEnable){
                        showPermissionDialog(CurrencyActivity.this);
                        staticNotifyButton.turnOff();
                    } else {
                        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).startStaticNotify();
                        sendActionStatistics(CurrencyActivity.this, "/kjtzl_szkgdk", 2);
                    }

                } else {
                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).cleanStaticNotify();
                    sendActionStatistics(CurrencyActivity.this, "/kjtzl_szkggb", 2);
                }

            }
        });

        YouthModelViewModel youthModelController = new YouthModelViewModel(this);
        youthModelController.bindViews();

		// Runs after every view above has been looked up and bound.
		refreshSkin();
	}

	/**
	 * Static, so it takes the activity explicitly. set_calendar opens the picker with the current
	 * flag and a CalendarSundayFirstCallback that updates the label and stores the choice;
	 * linearCache clears caches and logs an event; linear_permission opens
	 * CheckPermissionActivity; any other id does nothing.
	 */
	static final void onClickBody(CurrencyActivity activity, View v, JoinPoint joinPoint) {
		int id = v.getId();
		if (id == R.id.set_calendar) {
			CalendarSundayFirstActivity.doIntent(activity.getApplicationContext(),
					ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isCalendarSundayFirst(),
					new CalendarSundayFirstCallback(activity));
		} else if (id == R.id.linearCache) {
			activity.clearCache3();
			StatisticsManager.sendEvent(
					activity.getApplicationContext(),
					"ty-qlhc");
		} else if (id == R.id.linear_permission) {
			Intent permissionIntent = new Intent(activity,  CheckPermissionActivity.class);
			activity.startActivity(permissionIntent);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_currency;
	}
	
	/**
	 * Sends public_type as a string on the "/event" path; for example, publicType 3 gives
	 * public_type "3".
	 */
	private void sendSettingEvent(int publicType) {
		HashMap<String, String> mapStat = new HashMap<String, String>();
		mapStat.put("public_type", "" + publicType);
		mapStat.put("event", "sz_ty_ztsz");
		GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", mapStat);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initView, which reads from it.
		settingManager = DataSaverPrefs.getInstance(getApplicationContext());
		initView();
		updateFirstDayOfWeekText();
		setLisenter();
	}
	

	@Override
	public void onClick(View v) {
		// 点击经切面处理后再执行 onClickBody
		try {
			// Builds the runtime join point from onClickStaticPart, with this as both this and
			// target and v as the argument; the closure carries the activity, the view and the
			// join point to AspectJFix.handleClick.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFix aspect = AspectJFix.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.handleClick(new CurrencyClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// rethrow passes any Throwable, checked ones included, through unchanged even though
			// onClick declares none.
			throw rethrow(throwable);
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPersonProcessEvent(PersonProcessEvent processEvent) {
		// Ignores null events and replies whose viewId is not this screen's requestId.
		if (processEvent == null || processEvent.viewId != requestId) {
			return;
		}
		// A query reply sets the switch without firing its listener; if the query failed, a
		// network error tip is shown and the switch is left on.
		if (processEvent.isGetRequest) {
			if (processEvent.isSuccess) {
				mButtonShowProgress.setCheckWithoutNotify(processEvent.isOpen);
			} else {
				//私人过程请求失败
				NetworkUtils.showNetworkErrorTips(AppContextHolder.getApplication());
				mButtonShowProgress.setCheckWithoutNotify(true);
			}
		} else {
			//更新私人过程
			try {
				// An update reply dismisses the dialog opened by the switch listener; errors while
				// dismissing are printed and ignored.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
                e.printStackTrace();
            }

			// Success and failure both set the switch from processEvent.isOpen without animation;
			// failure only adds the network error tip.
			if (processEvent.isSuccess) {
				if (processEvent.isOpen) {
					mButtonShowProgress.setAnimate(false);
					mButtonShowProgress.turnOn();
				} else {
					mButtonShowProgress.setAnimate(false);
					mButtonShowProgress.turnOff();
				}
			} else {
				NetworkUtils.showNetworkErrorTips(AppContextHolder.getApplication());
				if (processEvent.isOpen) {
					mButtonShowProgress.setAnimate(false);
					mButtonShowProgress.turnOn();
				} else {
					mButtonShowProgress.setAnimate(false);
					mButtonShowProgress.turnOff();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        handleResumeCheck();
	}
	
	/**
	 * Builds the dialog once, with the first activity passed in, and reuses it. OK dismisses it,
	 * asks MineSeeyouMainStub to request notification permission for this activity and logs action
	 * 2; cancel only dismisses. Every call logs action 1, whether or not the dialog was already
	 * showing.
	 */
	public void showPermissionDialog(Activity activity) {
		if (mDialog == null) {
			mDialog = new ConfirmDialog(activity, 
					DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_9), 
					DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_10));
			mDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CurrencyActivity_string_11));

			mDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onCancle() {
					mDialog.dismiss();
				}

				@Override
				public void onOk() {
					mDialog.dismiss();

                    // 跳转到通知权限设置页
                    ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).requestPermissionForNotification(CurrencyActivity.this);
                    sendActionStatistics(CurrencyActivity.this, "/kjtzl_qxtc", 2);
				}
			});
		}

		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		sendActionStatistics(this, "/kjtzl_qxtc", 1);
	}

    /**
     * Forces the switch off when the system blocks notifications; otherwise it reapplies the
     * stored persistent notification status with setCheck.
     */
    public void checkNotificationPermission() {
        boolean staticNotifyStatus = ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).getStaticNotifyStatus();
		boolean isNotifyEnable = LoginStatusUtil.isNotifyEnabled(AppContextHolder.getContext());

		if (!isNotifyEnable) {
            staticNotifyButton.turnOff();
		} else {
            if (null != staticNotifyButton) {
                staticNotifyButton.setCheck(staticNotifyStatus);
            }

        }
	}

	// 将受检异常原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original Throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
