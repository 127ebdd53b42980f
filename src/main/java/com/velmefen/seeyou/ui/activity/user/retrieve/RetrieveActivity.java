/*
 * Shows the menu of ways to recover an account and sends each choice to a router URI. A single
 * feature flag, read from FeatureController each time it is needed, picks the layout, the title
 * text and whether a feedback row appears. onCreate sets the title first and then wires the four
 * recovery rows to this class's click handler and the feedback row to its own listener.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.period.base.activity.TorneViaActivity;

@ActivityProtocol("/account/retrieve_list")
public class RetrieveActivity extends TorneViaActivity implements View.OnClickListener {
    private String tag = "RetrievePswdActivity";

    @Override
    public int getLayoutId() {
        // The flag is read again in setupTitle and setupFeedbackEntry, so the layout chosen here
        // and the later setup steps agree only while the flag stays the same during creation.
        if (FeatureController.getInstance().isEnabled()) {
            return R.layout.layout_retrieve_pswd_new;
        }
        return R.layout.layout_retrieve_pswd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle();
        init();
    }

    private void setupTitle() {
        if (FeatureController.getInstance().isEnabled()) {
            titleBarCommon.setTitle(R.string.retrieve_account_pswd_1);
        } else {
            titleBarCommon.setTitle(R.string.retrieve_account_pswd);
        }
    }

    private void init() {
        // All four rows must exist in both layouts, because each lookup is cast and given a
        // listener without a null check.
        RelativeLayout rlPhone = (RelativeLayout) findViewById(R.id.rlRePhone);
        RelativeLayout rlEmail = (RelativeLayout) findViewById(R.id.rlReEmail);
        RelativeLayout rlAccount = (RelativeLayout) findViewById(R.id.rlReAccount);
        RelativeLayout rlDevice = (RelativeLayout) findViewById(R.id.rlLookAccount);

        rlPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
        rlDevice.setOnClickListener(this);

        setupFeedbackEntry();
    }

    /**
     * Both layouts need ll_account_feedback, because it is hidden when the flag is off;
     * rl_account_feedback is looked up only when the flag is on.
     */
    private void setupFeedbackEntry() {
        if (FeatureController.getInstance().isEnabled()) {
            findViewById(R.id.ll_account_feedback).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_account_feedback).setOnClickListener(new RetrieveFeedbackListener(this));
        } else {
            findViewById(R.id.ll_account_feedback).setVisibility(View.GONE);
        }
    }

    /**
     * Starts this screen directly by class instead of through the router path declared on the
     * class.
     */
    public static void toRetrievePswdIntent(Context context) {
        Intent intent = new Intent(context, RetrieveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, so only the four rows registered in init open a URI and any
        // other id is ignored; the feedback row has a separate listener.
        int vId = view.getId();
        if (vId == R.id.rlRePhone) {
            Router.getInstance().openUri("oblatia:///find/account/phone");
        } else if (vId == R.id.rlReEmail) {
            Router.getInstance().openUri("oblatia:///find/account/email");
        } else if (vId == R.id.rlReAccount) {
            Router.getInstance().openUri("oblatia:///find/account/nickname");
        } else if (vId == R.id.rlLookAccount) {
            Router.getInstance().openUri("oblatia:///find/account/device");
        }
    }
}
