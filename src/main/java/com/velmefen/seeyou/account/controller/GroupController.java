/*
 * Tracks the current user's partner group and mirrors the partner's profile into AccountHelper
 * preferences. A refresh chains three requests: the user's groups, then the partner's profile,
 * then the partner's average period, each started from the previous one's success. The last step
 * caches the group as JSON in preferences, calls the listener and posts MateSelectChangeEvent. An
 * empty group response or clearGroup resets the cache and every mate preference. The group is held
 * in memory and reloaded from the JSON cache, keyed by the current user id, whenever the field is
 * null.
 */
package com.velmefen.seeyou.account.controller;

import android.content.Context;
import android.text.TextUtils;

import app.AppContextHolder;
import com.google.gson.Gson;
import com.velmefen.seeyou.account.http.manager.GroupRequestManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.account.group.model.Group;
import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.account.group.model.MateAvgPeriod;
import com.quavolix.account.group.model.MateUserInfo;
import com.quavolix.account.group.model.UserGroup;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.sdk.core.Logger2;
import events.GroupChangedEvent;
import mate.MateSelectChangeEvent;
import netcallback.ResultListener;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GroupController {

  public static final int DEFAULT_MODE = 1;
  private Group group = null;
  /**
   * True at start and after clearGroup; any successful group response sets it false, and it gates
   * the GroupChangedEvent sent for empty responses.
   */
  private boolean needsRefresh = true;
  private GroupRequestManager httpManager = new GroupRequestManager();
  /**
   * Set once in the constructor; the network callbacks fetch AccountHelper again rather than read
   * this field.
   */
  AccountHelper prefs = null;


  private GroupController() {
    prefs = AccountHelper.getInstance(AppContextHolder.getContext());
  }

  private static class Holder {
    private static GroupController INSTANCE = new GroupController();
  }

  public static GroupController getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Returns the first relation whose user id differs from the current user id, or null when there
   * is no group, no relation list or no such relation. The Long is compared with a primitive long,
   * so it is unboxed and compared by value.
   */
  public GroupRelation getPartnerRelation() {
    Group group = getGroup();
    if (group == null) {
      return null;
    }
    List<GroupRelation> group_relations = group.getGroup_relations();
    if (group_relations == null) {
      return null;
    }
    GroupRelation relation;
    for (int i = 0; i < group_relations.size(); i++) {
      relation = group_relations.get(i);
      if (Long.valueOf(relation.getUser_id()) != getCurrentUserId()) {
        return relation;
      }
    }
    return null;
  }

  private void postGroupChanged(int oldMode) {
    EventBus.getDefault().post(new GroupChangedEvent());
  }

  /**
   * This and the getters below read the mate values the request chain stores. After a reset the
   * ids, role, height and mode read 0, avatar and birthday read empty, and cycle, duration and
   * both averages read -1.
   */
  public long getGroupId() {
    return prefs.getMateGroupId();
  }

  public long getRelationId() {
    return prefs.getMateRelationId();
  }

  public int getRoleType() {
    return prefs.getMateRoleType();
  }

  public long getUserId() {
    return prefs.getMateUserId();
  }

  public String getAvatar() {
    return prefs.getMateUserAvatar();
  }

  public String getBirthday() {
    return prefs.getMateBirthday();
  }

  public int getMenstrualDuration() {
    return prefs.getMateMenstruationDuration();
  }

  public int getMenstrualCycle() {
    return prefs.getMateMenstruationCycle();
  }

  public float getHeight() {
    return prefs.getMateHeight();
  }

  public int getMode2() {
    return prefs.getMateMode();
  }

  public int getAvgDuration() {
    return prefs.getMateAvgDuration();
  }

  public int getAvgMenstruation() {
    return prefs.getMateAvgMenstruation();
  }

  /**
   * The value UserController.getLatestTimestamp returns is what this class compares with relation
   * user ids and appends to the cache key.
   */
  private long getCurrentUserId() {
    return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
  }

  /**
   * The first relation for the current user decides: true only when its role type is 1; no group,
   * no relations or no match gives false.
   */
  public boolean isCurrentUserOwner() {
    Group group = getGroup();
    if (group == null) {
      return false;
    }
    List<GroupRelation> group_relations = group.getGroup_relations();
    if (group_relations == null) {
      return false;
    }
    GroupRelation relation;
    for (int i = 0; i < group_relations.size(); i++) {
      relation = group_relations.get(i);
      if (Long.valueOf(relation.getUser_id()) == getCurrentUserId()) {
        if (relation.getRole_type() == 1) {
          return true;
        }
        return false;
      }
    }
    return false;
  }

  /**
   * No listener and oldMode -1, so an empty response may post GroupChangedEvent.
   */
  public void refreshGroup() {
    requestUserGroupInfo(null, -1);
  }

  /**
   * With a listener the empty-response event is not posted; the listener receives null instead.
   */
  public void refreshGroupWithCallback(ResultListener<Group> callback) {
    requestUserGroupInfo(callback, -1);
  }

  public void requestUserGroupInfo(final ResultListener<Group> listener, final int oldMode) {
    httpManager.getUserGroup(new ResultListener<UserGroup>() {
      @Override
      public void onSuccess(UserGroup data) {
        AccountHelper prefs = AccountHelper.getInstance(AppContextHolder.getContext());
        // Only the first group is used; its partner relation supplies the ids stored below and the
        // arguments for the profile request.
        if (data != null && data.getGroups() != null && data.getGroups().size() > 0) {
          needsRefresh = false;
          Group group = data.getGroups().get(0);
          GroupController.this.group = group;
          prefs.setMateGroupId(GroupController.this.group.getGroup_id());
          GroupRelation relation = getPartnerRelation();
          prefs.setMateRelationId(relation.getRelation_id());
          prefs.setMateRoleType(relation.getRole_type());
          prefs.setMateUserId(relation.getUser_id());
          requestMateUserInfo(String.valueOf(relation.getRelation_id()), String.valueOf(group.getGroup_id()), listener);
        } else {
          // No group: the cache and mate preferences get the same reset values as clearGroup, but
          // needsRefresh ends false instead of true.
          saveGroupCache("");
          GroupController.this.group = null;
          prefs.setMateGroupId(0);
          prefs.setMateRelationId(0);
          prefs.setMateRoleType(0);
          prefs.setMateUserId(0);
          prefs.setMateUserAvatar("");
          prefs.setMateBirthday("");
          prefs.setMateMenstruationDuration(-1);
          prefs.setMateMenstruationCycle(-1);
          prefs.setMateHeight(0);
          prefs.setMateMode(0);
          prefs.setMateAvgDuration(-1);
          prefs.setMateAvgMenstruation(-1);
          if (listener != null) {
            listener.onSuccess(null);
          }

          // The event goes out only for calls without a listener, on the first empty response
          // after construction or clearGroup, and only while BizHelper reports mode 10.
          if (listener == null && needsRefresh && (BizHelper.getInstance().getMode() == 10)) {
            postGroupChanged(oldMode);
          }

          needsRefresh = false;
        }
      }

      @Override
      public void onError(int code, String msg) {
        // Errors are logged and forwarded; no preference or cache is changed.
        Logger2.error("UserGroupController#requestUserGroupInfo", "onFail: code=", code, ",msg=", msg);
        if (listener != null) {
          listener.onError(code, msg);
        }
      }
    });
  }

  /**
   * needsRefresh goes back to true, so the next listener-less empty response in mode 10 posts
   * GroupChangedEvent.
   */
  public void clearGroup() {
    group = null;
    needsRefresh = true;

    saveGroupCache("");
    AccountHelper prefs = AccountHelper.getInstance(AppContextHolder.getContext());
    prefs.setMateGroupId(0);
    prefs.setMateRelationId(0);
    prefs.setMateRoleType(0);
    prefs.setMateUserId(0);
    prefs.setMateUserAvatar("");
    prefs.setMateBirthday("");
    prefs.setMateMenstruationDuration(-1);
    prefs.setMateMenstruationCycle(-1);
    prefs.setMateHeight(0);
    prefs.setMateMode(0);
    prefs.setMateAvgDuration(-1);
    prefs.setMateAvgMenstruation(-1);
  }

  /**
   * Reads the JSON cache only while the field is null; an empty cache leaves it null, and null is
   * returned.
   */
  public Group getGroup() {
    if (group == null) {
      String groupStr = readGroupCache();
      if (!TextUtils.isEmpty(groupStr)) {
        Gson gson = new Gson();
        group = gson.fromJson(groupStr, Group.class);
      }
    }
    return group;
  }

  private void saveGroupCache(String group) {
    Context context = AppContextHolder.getContext();
    PreferenceEditor editor = new PreferenceEditor(context);
    // The key includes the current user id, so each user id has its own cached group.
    editor.putStr("mate_group_" + getCurrentUserId(), group);
  }

  private String readGroupCache() {
    Context context = AppContextHolder.getContext();
    PreferenceEditor editor = new PreferenceEditor(context);
    return editor.getStr("mate_group_" + getCurrentUserId(), "");
  }

  private void requestMateUserInfo(final String relationId, final String groupId, final ResultListener<Group> listener) {
    httpManager.getMateUserInfo(relationId, groupId, new ResultListener<MateUserInfo>() {
      @Override
      public void onSuccess(MateUserInfo data) {
        // Stores the partner's profile and attaches it to the relation whose user id matches the
        // profile id; that relation, or null if none matches, goes to the average-period request.
        if (data != null) {
          AccountHelper prefs = AccountHelper.getInstance(AppContextHolder.getContext());
          prefs.setMateUserAvatar(data.getAvatar());
          prefs.setMateBirthday(data.getBirthday());
          prefs.setMateMenstruationDuration(data.getDuration_of_menstruation());
          prefs.setMateMenstruationCycle(data.getMenstrual_cycle());
          prefs.setMateHeight(data.getHeight());
          prefs.setMateMode(data.getMode());
          GroupRelation relation = null;
          if (group.getGroup_relations() != null) {
            for (int i = 0; i < group.getGroup_relations().size(); i++) {
              GroupRelation candidate = group.getGroup_relations().get(i);
              if (candidate != null && candidate.getUser_id() == data.getId()) {
                candidate.setMateUserInfo(data);
                relation = candidate;
                break;
              }
            }
          }

          requestMateAvgPeriod(relationId, groupId, relation, listener);
        }
      }

      @Override
      public void onError(int code, String msg) {
        Logger2.error("UserGroupController#requestMateUserInfo", "onFail: code=", code, ",msg=", msg);

        if (listener != null) {
          listener.onError(code, msg);
        }
      }
    });
  }

  private void requestMateAvgPeriod(String relationId, String groupId, final GroupRelation relation, final ResultListener<Group> listener) {
    httpManager.getMateAvgPeriod(relationId, groupId, new ResultListener<MateAvgPeriod>() {
      @Override
      public void onSuccess(MateAvgPeriod data) {
        // Last step: stores the averages and attaches them to the relation, writes the whole group
        // with its attached profile and averages to the JSON cache, then notifies the listener
        // before posting MateSelectChangeEvent with false and the relation.
        if (data != null) {
          AccountHelper prefs = AccountHelper.getInstance(AppContextHolder.getContext());
          prefs.setMateAvgDuration(data.getAvg_dur());
          prefs.setMateAvgMenstruation(data.getAvg_menst());
          relation.setMateAvgPeriod(data);

          Gson gson = new Gson();
          String result = gson.toJson(group);
          saveGroupCache(result);

          if (listener != null) {
            listener.onSuccess(group);
          }
          EventBus.getDefault().post(new MateSelectChangeEvent(false, relation));
        }
      }

      @Override
      public void onError(int code, String msg) {
        Logger2.error("UserGroupController#requestMateUserAvgPeriod", "onFail: code=", code, ",msg=", msg);

        if (listener != null) {
          listener.onError(code, msg);
        }
      }
    });
  }

  /**
   * Linear search returning the first relation with this user id, or null when there is no group,
   * no relation list or no match.
   */
  public GroupRelation findRelationByUserId(long userId) {
    Group group = getGroup();
    if (group == null) {
      return null;
    }
    List<GroupRelation> group_relations = group.getGroup_relations();
    if (group_relations == null) {
      return null;
    }
    GroupRelation relation;
    for (int i = 0; i < group_relations.size(); i++) {
      relation = group_relations.get(i);
      if (userId == relation.getUser_id()) {
        return relation;
      }
    }
    return null;
  }
}
