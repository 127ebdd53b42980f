/*
 * Serializable bean carrying invite-campaign data, including a list of invitees that each have
 * avatar, screen_name and reg_date fields. It has no behaviour beyond plain getters and setters.
 */
package com.oblatia.yunyu.home.dratevio.module.inviteactivity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class InviteActivityModel implements Serializable {
    /**
     * Booleans default to false and ints to 0 when a value is never set.
     */
    private boolean wait_claim;
    private boolean invite_rewards_received;
    private boolean show_invite_pop;
    private int invite_rewards_threshold;
    /**
     * InviteActivityView reads this as the URL of the banner image.
     */
    private String activity_img;
    /**
     * Passed to Router.open when a logged-in user taps the banner.
     */
    private String activity_index;
    private String activity_reward;
    private String invite_code;
    private String invite_rewards_email;
    /**
     * InviteActivityView shows the second status text on a color_FF4D4D background when this is 2.
     * For any other value, including the default 0, it shows the first status text on a
     * color_FFA200 background.
     */
    private int marker_type;
    private String easter_egg_img;
    private boolean show_easter_egg;
    private int invite_num;
    /**
     * invite_list is a plain String, separate from the invitees list below.
     */
    private String invite_list;
    /**
     * Null unless set; the getter and setter hand over the list reference itself without copying
     * it.
     */
    private List<InviteesBean> invitees;

    public boolean isWait_claim() {
        return wait_claim;
    }

    public void setWait_claim(boolean wait_claim) {
        this.wait_claim = wait_claim;
    }

    public boolean isInvite_rewards_received() {
        return invite_rewards_received;
    }

    public void setInvite_rewards_received(boolean invite_rewards_received) {
        this.invite_rewards_received = invite_rewards_received;
    }

    public boolean isShow_invite_pop() {
        return show_invite_pop;
    }

    public void setShow_invite_pop(boolean show_invite_pop) {
        this.show_invite_pop = show_invite_pop;
    }

    public int getInvite_rewards_threshold() {
        return invite_rewards_threshold;
    }

    public void setInvite_rewards_threshold(int invite_rewards_threshold) {
        this.invite_rewards_threshold = invite_rewards_threshold;
    }

    public String getActivity_img() {
        return activity_img;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public String getActivity_index() {
        return activity_index;
    }

    public void setActivity_index(String activity_index) {
        this.activity_index = activity_index;
    }

    public String getActivity_reward() {
        return activity_reward;
    }

    public void setActivity_reward(String activity_reward) {
        this.activity_reward = activity_reward;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getInvite_rewards_email() {
        return invite_rewards_email;
    }

    public void setInvite_rewards_email(String invite_rewards_email) {
        this.invite_rewards_email = invite_rewards_email;
    }

    public int getMarker_type() {
        return marker_type;
    }

    public void setMarker_type(int marker_type) {
        this.marker_type = marker_type;
    }

    public String getEaster_egg_img() {
        return easter_egg_img;
    }

    public void setEaster_egg_img(String easter_egg_img) {
        this.easter_egg_img = easter_egg_img;
    }

    public boolean isShow_easter_egg() {
        return show_easter_egg;
    }

    public void setShow_easter_egg(boolean show_easter_egg) {
        this.show_easter_egg = show_easter_egg;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(int invite_num) {
        this.invite_num = invite_num;
    }

    public String getInvite_list() {
        return invite_list;
    }

    public void setInvite_list(String invite_list) {
        this.invite_list = invite_list;
    }

    public List<InviteesBean> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<InviteesBean> invitees) {
        this.invitees = invitees;
    }

    @Keep
    public static class InviteesBean   implements Serializable {
        private String avatar;
        /**
         * reg_date is held as an int, so any value it carries must fit in 32 bits.
         */
        private int reg_date;
        private String screen_name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getReg_date() {
            return reg_date;
        }

        public void setReg_date(int reg_date) {
            this.reg_date = reg_date;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }
    }
}
