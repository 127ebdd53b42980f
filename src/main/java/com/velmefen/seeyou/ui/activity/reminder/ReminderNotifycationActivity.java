/*
 * Shows pending reminders from the static list in ReminderNotifycationController and lets the user
 * step through them. onCreate builds the views and then runs initLogic, and onNewIntent runs
 * initLogic again. initLogic removes the pending entries whose content matches the intent's text,
 * cancels their notifications and shows an entry's text. Each OK tap then shows, cancels and
 * removes one more entry, while Cancel opens the home screen and closes this screen. Clicks pass
 * through AspectJFix.aroundOnClick, and a closure object calls the static handler with the stored
 * listener, view and join point.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.quavolix.crsdk.manager.CRGobalMananger;
import com.oblatia.framework.notifycation.NotificationController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Iterator;

import reminder.ReminderModel;

public class ReminderNotifycationActivity extends TorneViaActivity implements View.OnClickListener {


    public static final String TAG = "ReminderNotifycationActivity";
    /**
     * Describes onClick's execution; it is built once in the static initializer and reused by
     * Factory.makeJP on each click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private Button cancelButton;
    private TextView reminderContentView;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    /**
     * Index into pendingList for the entry to show next; the shown code assigns it only the value
     * 0.
     */
    private int currentIndex = 0;
    private Button okButton;

    static {
        // Runs when the class loads, so onClickStaticPart is set before any click can reach
        // onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ReminderNotifycationActivity.java", ReminderNotifycationActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.ReminderNotifycationActivity",
                        "android.view.View", "v", "", "void"), 146);
    }

    private void initDefaults() {
    }

    public static Intent enterActivity(Context c) {
        return new Intent(c, ReminderNotifycationActivity.class);
    }

    private void getIntentData() {
        // If the extra is missing, content is null and String.equals returns false, so no entry
        // matches; an entry whose own content is null throws, and initLogic handles that.
        String content = getIntent().getStringExtra("notifycation_content");
        ReminderModel model = new ReminderModel();

        boolean needItemShow = false;
        Iterator<ReminderModel> iterator = ReminderNotifycationController.pendingList.iterator();
        while (iterator.hasNext()) {
            ReminderModel item = iterator.next();
            // All entries with equal content are removed, not only the first match.
            if (item.content.equals(content)) {
                model.id = item.id;
                model.content = item.content;
                // The notification id is updateTime narrowed to int, which keeps only its low 32
                // bits.
                NotificationController.getInstance().cancelNotification((int) item.updateTime);
                // Reads the list before this item is removed: with [A, B], content A and index 0,
                // it shows A and then removes it, leaving [B]. If the match were B, it would still
                // show A.
                String str = ReminderNotifycationController.pendingList.get(currentIndex).content;
                reminderContentView.setText(str);
                // Removing through the iterator keeps the loop valid; pendingList.remove here
                // would make the next call to next() throw ConcurrentModificationException.
                iterator.remove();
                needItemShow = true;
            }
        }
        if (needItemShow) {
            currentIndex = 0;
        }
    }

    private void initLogic() {
        try {
            getIntentData();
            // OK stays visible while at least one entry is left to show after the matches are
            // removed.
            if (ReminderNotifycationController.pendingList.size() >= 1) {
                okButton.setVisibility(View.VISIBLE);
            } else {
                okButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ReminderActivity.enterActivity(getApplicationContext(), true);
            finish();
        }
    }

    private void initUI() {
        try {
            // titleBarCommon is inherited; the right side becomes a text action that opens
            // ReminderActivity through BackClickListener.
            titleBarCommon.setTitle(R.string.reminder).setTitleIcons(null, null);
            titleBarCommon.setRightClickListener(new BackClickListener(this));
            titleBarCommon.setLeftIconRes(-1).setRightIconRes(-1);
            titleBarCommon.setRightText(R.string.manager_notify);
            topLayout = (LinearLayout) findViewById(R.id.relativeTop);
            bottomLayout = (LinearLayout) findViewById(R.id.linearBottom);

            reminderContentView = (TextView) findViewById(R.id.tvReminderContent);
            cancelButton = (Button) findViewById(R.id.btnCancle);
            okButton = (Button) findViewById(R.id.btnOK);
            // Both buttons share this activity's onClick, and handleClick chooses the action by
            // view id.
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            initDefaults();
        } catch (Exception e) {
            // Failures are only logged, so fields may stay null and make initLogic take its
            // fallback path.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the activity so the title bar's right action can open ReminderActivity from it.
     */
    static class BackClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart;
        final ReminderNotifycationActivity activity;

        static {
            ajc$preClinit();
        }

        BackClickListener(ReminderNotifycationActivity activity) {
            this.activity = activity;
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("ReminderNotifycationActivity.java", BackClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.ReminderNotifycationActivity$1",
                            "android.view.View", "v", "", "void"), 70);
        }

        static final void handleBackClick(BackClickListener listener, View v, JoinPoint joinPoint) {
            // Opens ReminderActivity with false and does not finish this activity; v and joinPoint
            // are not used.
            ReminderActivity.enterActivity(listener.activity, false);
        }

        // The click body runs through the click aspect's around advice.
        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix aspect = AspectJFix.aspectOf();
                Object[] state = {this, v, joinPoint};
                // The closure is given listener, view and join point in that order, matching the
                // casts in ReminderNotifycationBackClickClosure.run.
                aspect.aroundOnClick(new ReminderNotifycationBackClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The unchecked cast lets any Throwable, checked ones included, leave onClick unchanged
         * without a throws clause.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_notifycation;
    }

    // The click body runs through the click aspect's around advice.
    @Override
    public void onClick(View v) {
        try {
            // The join point records this activity as both caller and target and v as the one
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ReminderNotifycationClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first, because initLogic writes to reminderContentView and okButton.
        initUI();
        initLogic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the pending-list logic again when the activity gets another launch while it still
        // exists.
        initLogic();
    }

    static final void handleClick(ReminderNotifycationActivity activity, View v, JoinPoint joinPoint) {
        try {
            int id = v.getId();
            if (id == R.id.btnCancle) {
                // Turns on the skip flag on the insert manager before the home activity starts
                // through HomePageProtocol.
                CRGobalMananger.getInstance().getInsertCRManager().setSkipInsertAD(true);
                ProtocolInterpreter.getDefault().create(HomePageProtocol.class).startSeeyouActivity(activity);
                activity.finish();
            } else if (id == R.id.btnOK) {
                // Shows the entry it removes: with [B, C], one tap shows B and leaves [C]; a
                // second shows C, leaves an empty list and hides OK.
                if (ReminderNotifycationController.pendingList.size() > 0) {
                    ReminderModel model = ReminderNotifycationController.pendingList.get(activity.currentIndex);
                    String content = model.content;
                    activity.reminderContentView.setText(content);
                    NotificationController.getInstance().cancelNotification((int) model.updateTime);
                    ReminderNotifycationController.pendingList.remove(activity.currentIndex);
                    if (ReminderNotifycationController.pendingList.size() == 0) {
                        activity.okButton.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are logged and the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave onClick unchanged
     * without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
