/*
 * Lets the user choose who may trigger one kind of community notification, picked by the
 * notifyType extra (10032 likes, 10033 comments, anything else fans), from three mutually
 * exclusive checkboxes: everyone, only followed users, or nobody. onCreate sets the title, binds
 * views, loads the stored choice into selectedType and checks the matching box, and only then
 * attaches change listeners. Each later selection updates selectedType, unchecks the other two
 * boxes, writes the value into NotifySettingController under the setting for notifyType and
 * uploads the client info.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.FrameworkClient;
import com.quavolix.circle.R;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 社区消息通知设置（点赞/评论/粉丝）
 */
@ActivityProtocol("/notify/community")
public class NotifyCommunitySeetingActivity extends TorneViaActivity implements View.OnClickListener {

    private TextView notifyTitleView;
    private CheckBox allCheckBox;
    private CheckBox followCheckBox;
    private CheckBox notNotifyCheckBox;
    // 0：全部人，1：仅关注人，2：不通知
    private int selectedType = 0;

    // 10032：点赞，10033：评论，其他：粉丝
    @ActivityProtocolExtra("type")
	private int notifyType;

    @Override
    public int getLayoutId() {
        return R.layout.layout_notify_community_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must run before initData, which touches the checkboxes, and
        // initListener comes last so that initData's setChecked calls do not fire the listeners
        // and upload an unchanged setting.
        initTitleView();
        initView();
        initData();
        initListener();
    }

    private void initTitleView() {
        this.setStatusbarGrayWithTitleBar();
        titleBarCommon.setLeftIconRes(R.drawable.nav_btn_back_black).setRightIconRes(-1);
        if(notifyType==10032){
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.message_list_head_like));
        }else if(notifyType==10033){
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.message_list_head_comment));
        }else {
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.message_list_head_fans));
        }
    }

    private void initView() {
        notifyTitleView = findViewById(R.id.notify_title_tv);
        allCheckBox = findViewById(R.id.all_cb);
        followCheckBox = findViewById(R.id.follow_cb);
        notNotifyCheckBox = findViewById(R.id.not_notify_cb);
        findViewById(R.id.all_ll).setOnClickListener(this);
        findViewById(R.id.follow_ll).setOnClickListener(this);
        findViewById(R.id.not_notify_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping a row toggles its checkbox only while it is clickable; the selected box is
        // always made non-clickable, so tapping its row again does nothing and a selection can
        // never be cleared, only replaced, giving radio-button behaviour.
        int id = v.getId();
        if(id == R.id.all_ll){
            if(allCheckBox.isClickable()) {
                allCheckBox.setChecked(!allCheckBox.isChecked());
            }
        }else if(id == R.id.follow_ll){
            if(followCheckBox.isClickable()) {
                followCheckBox.setChecked(!followCheckBox.isChecked());
            }
        }else if(id == R.id.not_notify_ll){
            if(notNotifyCheckBox.isClickable()) {
                notNotifyCheckBox.setChecked(!notNotifyCheckBox.isChecked());
            }
        }
    }

    private void initData() {
        // 读出设置状态，进行选中
        String notifyTitle;

        if(notifyType==10032){
            notifyTitle = DynamicLangController.getPluginString(R.string.mine_community_like_title);
            selectedType = NotifySettingController.getInstance().getCommunityLikeNotify();
        }else if(notifyType==10033){
            notifyTitle = DynamicLangController.getPluginString(R.string.mine_community_comment_title);
            selectedType = NotifySettingController.getInstance().getFollowCommentNotify();
        }else {
            notifyTitle = DynamicLangController.getPluginString(R.string.mine_community_fans_title);
            selectedType = NotifySettingController.getInstance().getNotNotifyFans();
        }

        notifyTitleView.setText(notifyTitle);

        // Values other than 1 and 2, including the default 0, fall through to "everyone"; the
        // chosen box is set non-clickable so the user cannot uncheck it directly.
        if(selectedType==1){
            // 关注人的
            followCheckBox.setChecked(true);
            followCheckBox.setClickable(false);
        }else if(selectedType==2){
            // 谁也不通知
            notNotifyCheckBox.setChecked(true);
            notNotifyCheckBox.setClickable(false);
        }else {
            allCheckBox.setChecked(true);
            allCheckBox.setClickable(false);
        }
    }

    private void initListener() {

        // 全部人的通知
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked acts; the setChecked(false) calls below re-enter the
                // other boxes' listeners with isChecked false, which do nothing. For example,
                // choosing "everyone" while "followed" was selected sets selectedType to 0, clears
                // followCheckBox, makes the other two tappable again and saves 0.
                if (isChecked){
                    selectedType = 0;
                    followCheckBox.setChecked(false);
                    notNotifyCheckBox.setChecked(false);
                    allCheckBox.setClickable(false);
                    followCheckBox.setClickable(true);
                    notNotifyCheckBox.setClickable(true);
                    // 保存设置状态
                    saveNotifySetting();
                }
            }
        });

        // 仅通知关注人的
        followCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as above for the followed-only choice, stored as 1.
                if (isChecked){
                    selectedType = 1;
                    allCheckBox.setChecked(false);
                    notNotifyCheckBox.setChecked(false);
                    allCheckBox.setClickable(true);
                    followCheckBox.setClickable(false);
                    notNotifyCheckBox.setClickable(true);
                    // 保存设置状态
                    saveNotifySetting();
                }
            }
        });

        // 不通知任何人的
        notNotifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern for the notify-nobody choice, stored as 2.
                if (isChecked){
                    selectedType = 2;
                    allCheckBox.setChecked(false);
                    followCheckBox.setChecked(false);
                    allCheckBox.setClickable(true);
                    followCheckBox.setClickable(true);
                    notNotifyCheckBox.setClickable(false);
                    // 保存设置状态
                    saveNotifySetting();
                }
            }
        });
    }

    /**
     * 保存设置状态并上传
     */
    private void saveNotifySetting() {
        // The setter is chosen by notifyType exactly as the getter is in initData, so each
        // notification type reads and writes the same setting.
        if(notifyType==10032){
            NotifySettingController.getInstance().setCommunityLikeNotify(selectedType);
        }else if(notifyType==10033){
            NotifySettingController.getInstance().setFollowCommentNotify(selectedType);
        }else {
            NotifySettingController.getInstance().setNotNotifyFans(selectedType);
        }
        // After every change the client info is uploaded with the current user id and token, the
        // controller's notify-open and no-disturb flags and a final true argument.
        NotifySettingController.getInstance().uploadClientInfo(context, FrameworkClient.getInstance().getUserId(),
                FrameworkClient.getInstance().getToken(),
                NotifySettingController.getInstance().isNotifyOpen(context),
                NotifySettingController.getInstance().isNoDisturb(context),true);
    }
}
