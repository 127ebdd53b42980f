/*
 * Controls the ad personalisation switch. init reads the show_person_ad config: when it equals
 * VALUE_ON, the switch is bound to the stored preference; otherwise the switch row and its
 * description are hidden. Toggles write straight to DataSaverPrefs. uploadIfChanged compares the
 * stored value with the one seen at bind time and, when they differ, uploads it through
 * MineMainControllerProtocol.putUserSet on a background task.
 */
package com.velmefen.seeyou.ui.activity.set.secret;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.task.TaskManager;

import app.AppContextHolder;

import org.json.JSONObject;

public class PersonalRecommendController
{
	/** 广告个性推荐开关 **/
	public static final String KEY_SHOW_PERSON_AD = "show_person_ad";
	/**
	 * Config value that means the switch is shown; it is also the default when the config is
	 * missing or not an Integer.
	 */
	public static final int VALUE_ON = 1;
	
	
	private Activity activity;
	private DataSaverPrefs settingsManager;
	/**
	 * Stored value seen when bindSwitch ran; uploadIfChanged compares against it.
	 */
	private boolean switchChecked;
	
	/**
	 * Only stores references; init must be called afterwards, once the activity's views exist.
	 */
	public PersonalRecommendController(Activity activity)
	{
		this.activity = activity;
		this.settingsManager = DataSaverPrefs.getInstance(activity.getApplicationContext());
	}
	
	public void init()
	{
		int value = readShowPersonAdConfig();
		boolean showPerAd = (VALUE_ON == value);
		if (showPerAd)
		{
			bindSwitch();
		} else
		{
			hideHiddenViews();
		}
	}
	
	private View findView(int id)
	{
		return activity.findViewById(id);
	}
	
	private int readShowPersonAdConfig()
	{
		// Example: a config value of 0 is returned as it is and makes init hide the rows, while a
		// non-Integer value such as a string is replaced by VALUE_ON.
		Object object = ConfigHelper.Companion.getConfigValue(AppContextHolder.getContext(), "show_person_ad", "show_person_ad",
				VALUE_ON);
		if (object instanceof Integer)
		{
			return (Integer) object;
		}
		return VALUE_ON;
	}
	
	private void hideHiddenViews()
	{
		hideView(R.id.rl_ad_personal_recommend);
		hideView(R.id.tv_desc_ad_personal_recommend);
	}
	
	private void bindSwitch()
	{
		SwitchNewButton switchButton = (SwitchNewButton) findView(R.id.btn_ad_personal_recommend);
		if (switchButton == null)
		{
			return;
		}
		switchChecked = settingsManager.isAdRecommendOpen();
		// The initial state is restored before the listener is attached.
		switchButton.setCheckWithoutNotify(switchChecked);
		switchButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener()
		{
			@Override
			public void onSwitchButtonCheck(View view, boolean isCheck)
			{
				settingsManager.setAdRecommendOpen(isCheck);
			}
		});
	}
	
	public static JSONObject buildPersonalAdJson(Context context)
	{
		DataSaverPrefs settingsManager = DataSaverPrefs.getInstance(context);
		JSONObject json = new JSONObject();
		try
		{
			// 1 means open and 2 means closed; for example, a stored false gives
			// {"open_person_ad":2}.
			json.put("open_person_ad", settingsManager.isAdRecommendOpen() ? 1 : 2);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}
	
	private void hideView(@IdRes int id)
	{
		View view;
		view = findView(id);
		// A missing view is skipped, so layouts without these rows still initialise.
		if (view != null)
		{
			view.setVisibility(View.GONE);
		}
	}
	
	public void uploadIfChanged()
	{
		boolean currentSetting = settingsManager.isAdRecommendOpen();
		boolean changed = switchChecked != currentSetting;
		if (!changed)
		{
			return;
		}
		
		// 上传到服务端
		final Context context = AppContextHolder.getContext();
		// The body is built inside the task, so it reflects the stored value at the moment the
		// task runs.
		TaskManager.getInstance().submitRunnable("postAdRecomendData", new Runnable()
		{
			@Override
			public void run()
			{
				MineMainControllerProtocol controller = ProtocolInterpreter.getDefault()
						.create(MineMainControllerProtocol.class);
				JSONObject json = buildPersonalAdJson(context);
				controller.putUserSet(json, context);
			}
		});
	}
}
