/*
 * Lets the user pick a notification sound from four bundled ringtones or the device's default
 * notification sound, and plays a preview of each choice when it is tapped. Each check change
 * saves a sound name in NotificationSoundStore under key 1002, plays a preview, then works out
 * from the saved value which option to show as checked. The display name of that option is kept in
 * a static field. When the activity is destroyed, the listener passed to enterActivity receives
 * that name, and the saved sound is copied into the notification settings.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.quavolix.circle.R;
import com.oblatia.framework.notifycation.NotificationSoundStore;
import com.oblatia.framework.ui.views.ClickableCheckedTextView;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 选择通知铃声的界面
 */
public class NotificationPickRingtoneActivity extends TorneViaActivity implements ClickableCheckedTextView.OnCheckedChangeListener {
    // data
    private Uri defaultUri;
    /**
     * Plays a bundled raw file through a resource Uri; it is stopped on back and before each new
     * preview.
     */
    private Ringtone previewRingtone;//内置铃声

    // data
    private MediaPlayer mediaPlayer;
    /**
     * Plays defaultUri for the system option; it is stopped before each new preview.
     */
    private Ringtone systemRingtone;//系统

    // view
    private ClickableCheckedTextView optionOne;
    private ClickableCheckedTextView optionTwo;
    private ClickableCheckedTextView optionThree;
    private ClickableCheckedTextView optionFour;
    private ClickableCheckedTextView optionSystem;//系统铃声

    /**
     * Static so that enterActivity can hand it over without the Intent; onDestroy clears it.
     */
    private static RingtoneSelectListener listener;
    /**
     * Static, so it outlives the activity instance; updateCheckedStates sets it, and it stays ""
     * until that first runs.
     */
    private static String selectedSoundName = "";//已选择的铃声名称


    public static void enterActivity(Activity activity, RingtoneSelectListener listener) {
        NotificationPickRingtoneActivity.listener = listener;
        Intent intent = new Intent();
        intent.setClass(activity, NotificationPickRingtoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_settings_ringtone_picker;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // mediaPlayer is created in onCreate, so it is non-null here; stopping the previews
            // keeps sound from going on after the screen closes.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (previewRingtone != null && previewRingtone.isPlaying()) {
                previewRingtone.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(ClickableCheckedTextView v, boolean isChecked) {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (previewRingtone != null && previewRingtone.isPlaying()) {
                previewRingtone.stop();
            }
            // Values 0 to 3 index RINGTONE_IDS and 4 means the system sound; a view id that
            // matches no option leaves 0, which selects the first bundled ringtone.
            int which = 0;
            if (v.getId() == R.id.settings_rpicker_cct_theme) {
                which = 0;
                mediaPlayer = MediaPlayer.create(this, R.raw.internalringtone_1000);
            } else if (v.getId() == R.id.settings_rpicker_cct_two) {
                which = 1;
                mediaPlayer = MediaPlayer.create(this, R.raw.internalringtone_1001);
            } else if (v.getId() == R.id.settings_rpicker_cct_three) {
                which = 2;
                mediaPlayer = MediaPlayer.create(this, R.raw.internalringtone_1002);
            } else if (v.getId() == R.id.settings_rpicker_cct_four) {
                which = 3;
                mediaPlayer = MediaPlayer.create(this, R.raw.internalringtone_1003);
            } else if (v.getId() == R.id.settings_rpicker_cct_system) {
                which = 4;
            }

            // Both previews are stopped before a new one starts, so at most one of them plays.
            if (systemRingtone != null) {
                systemRingtone.stop();
            }

            if (previewRingtone != null) {
                previewRingtone.stop();
            }

            if (which == 4) {
                // Any saved value that does not match the bundled-name pattern is shown as the
                // system option by updateCheckedStates.
                NotificationSoundStore.getInstance().setSound("SYSTEM_RINGTONE", 1002);
                systemRingtone = RingtoneManager.getRingtone(getApplicationContext(), defaultUri);
                systemRingtone.play();
            } else {
                // For example, which = 2 saves "internalringtone_" plus RINGTONE_IDS[2]; a
                // four-digit id gives a 21-character name, which is the length updateCheckedStates
                // accepts.
                NotificationSoundStore.getInstance().setSound("internalringtone_" + NotificationSoundStore.RINGTONE_IDS[which], 1002);
                // The saved id is parsed and mapped to its raw resource; a number outside
                // 1000–1003 is kept as the resource id unchanged, and a non-numeric id throws,
                // which the catch below handles.
                int resId = Integer.valueOf(NotificationSoundStore.RINGTONE_IDS[which]);
                switch (resId) {
                    case 1000:
                        resId = R.raw.internalringtone_1000;
                        break;
                    case 1001:
                        resId = R.raw.internalringtone_1001;
                        break;
                    case 1002:
                        resId = R.raw.internalringtone_1002;
                        break;
                    case 1003:
                        resId = R.raw.internalringtone_1003;
                        break;
                }

                Uri pathUri = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
                previewRingtone = RingtoneManager.getRingtone(getApplicationContext(), pathUri);
                previewRingtone.play();
            }


            // Re-reads the store, so the checkmarks follow what was saved and the earlier option
            // is unchecked.
            updateCheckedStates();
        } catch (Exception e) {
            // Any failure, such as getRingtone returning null for a missing default sound, is only
            // logged, and the checkmarks are then not refreshed.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaPlayer = new MediaPlayer();

        titleBarCommon.setTitle(R.string.settings_sound_pick_up_ringtone);

        // This Uri is used whenever the system option is previewed.
        defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        optionOne = (ClickableCheckedTextView) findViewById(R.id.settings_rpicker_cct_theme);
        optionTwo = (ClickableCheckedTextView) findViewById(R.id.settings_rpicker_cct_two);
        optionThree = (ClickableCheckedTextView) findViewById(R.id.settings_rpicker_cct_three);
        optionFour = (ClickableCheckedTextView) findViewById(R.id.settings_rpicker_cct_four);
        optionSystem = (ClickableCheckedTextView) findViewById(R.id.settings_rpicker_cct_system);
        optionOne.setOnCheckedChangeListener(this);
        optionTwo.setOnCheckedChangeListener(this);
        optionThree.setOnCheckedChangeListener(this);
        optionFour.setOnCheckedChangeListener(this);
        optionSystem.setOnCheckedChangeListener(this);

        // On first open the store is seeded with the system choice, so the system option is shown
        // as checked.
        if (NotificationSoundStore.getInstance().getSound(1002) == null) {
            NotificationSoundStore.getInstance().setSound("SYSTEM_RINGTONE", 1002);
        }

        updateCheckedStates();
    }


    @Override
    protected void onDestroy() {
        // The listener gets the display name of the last shown selection, not the stored key.
        if (listener != null) {
            listener.onRingtoneSelected(selectedSoundName);
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Clearing the static reference keeps the caller from being held after this screen ends.
        listener = null;


        try {
            // Copies the saved choice into the notification settings; a failure here is only
            // logged.
            com.oblatia.framework.notifycation.NotificationController.getInstance().getNotificationConfig().getSettings().setRingtone(NotificationSoundStore.getInstance().getSound(1002));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    private void updateCheckedStates() {
        String sound = NotificationSoundStore.getInstance().getSound(1002);
        optionOne.setChecked(false);
        optionTwo.setChecked(false);
        optionThree.setChecked(false);
        optionFour.setChecked(false);
        optionSystem.setChecked(false);

        // "internalringtone_" has 17 characters and a four-digit id adds 4, giving 21. For
        // example, "internalringtone_1002" checks option three, while null or "SYSTEM_RINGTONE"
        // checks the system option.
        if (sound == null
                || !sound.startsWith("internalringtone_")//非预设的铃声
                || sound.length() != 21) {
            selectedSoundName = getString(R.string.settings_sound_system);
            optionSystem.setChecked(true);
            optionSystem.invalidate();
        } else {
            // Takes the text after the last underscore. A non-numeric suffix throws
            // NumberFormatException, and a number outside 1000–1003 leaves every option unchecked
            // and selectedSoundName unchanged.
            int seq = Integer.valueOf(sound.substring(sound.lastIndexOf("_") + 1, sound.length()));
            switch (seq) {
                case 1000:
                    selectedSoundName = getString(R.string.settings_sound_name_one);
                    optionOne.setChecked(true);
                    optionOne.invalidate();
                    break;
                case 1001:
                    selectedSoundName = getString(R.string.settings_sound_name_two);
                    optionTwo.setChecked(true);
                    optionTwo.invalidate();
                    break;
                case 1002:
                    selectedSoundName = getString(R.string.settings_sound_name_three);
                    optionThree.setChecked(true);
                    optionThree.invalidate();
                    break;
                case 1003:
                    selectedSoundName = getString(R.string.settings_sound_name_four);
                    optionFour.setChecked(true);
                    optionFour.invalidate();
                    break;
            }
        }
    }

    /**
     * Receives the display name of the chosen sound when the picker closes.
     */
    public interface RingtoneSelectListener {
        public void onRingtoneSelected(String selectedSound);
    }

}
