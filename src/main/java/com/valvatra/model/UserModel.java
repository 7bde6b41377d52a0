/*
 * Mutable bean describing one user's profile, balances, sharing and invitation data, with every
 * value kept as a String behind a plain getter and setter. Most fields start null, but
 * u_today_income and u_share_url start as empty strings, so their getters return "" until a setter
 * replaces them. No method checks or converts any value.
 */
package com.valvatra.model;

/**
 * Seventeen private fields, each with exactly one getter and one setter; some are declared between
 * methods further down, which does not change their behaviour.
 */
public class UserModel {
    private String u_name;
    private String u_avatar;
    private String u_account;
    /**
     * Money-like values such as u_withdrawals, u_total_account and u_today_income are text; the
     * class never parses them, so callers must handle null, empty or non-numeric input.
     */
    private String u_withdrawals;
    private String u_total_account;
    private String u_used_days;
    /**
     * Defaults to "" rather than null, so a fresh instance can be shown without a null check; a
     * setter call with null still stores null.
     */
    private String u_today_income = "";
    private String u_key;
    private String u_task_count;

    /**
     * Same empty-string default as u_today_income, unlike u_share_text beside it, which starts
     * null.
     */
    private String u_share_url = ""; // 分享链接
    private String u_share_text; // 分享信息
    /**
     * A flag kept as a String with no fixed set of values in this class.
     */
    private String is_new;

    public String getU_name() {
        return this.u_name;
    }

    public void setU_name(final String u_name) {
        this.u_name = u_name;
    }

    public String getU_avatar() {
        return this.u_avatar;
    }

    public void setU_avatar(final String u_avatar) {
        this.u_avatar = u_avatar;
    }

    public String getU_account() {
        return this.u_account;
    }

    public void setU_account(final String u_account) {
        this.u_account = u_account;
    }

    public String getU_withdrawals() {
        return this.u_withdrawals;
    }

    public void setU_withdrawals(final String u_withdrawals) {
        this.u_withdrawals = u_withdrawals;
    }

    public String getU_total_account() {
        return this.u_total_account;
    }

    public void setU_total_account(final String u_total_account) {
        this.u_total_account = u_total_account;
    }

    public String getU_used_days() {
        return this.u_used_days;
    }

    public void setU_used_days(final String u_used_days) {
        this.u_used_days = u_used_days;
    }

    public String getU_today_income() {
        return this.u_today_income;
    }

    public void setU_today_income(final String u_today_income) {
        this.u_today_income = u_today_income;
    }

    public String getU_key() {
        return this.u_key;
    }

    public void setU_key(final String u_key) {
        this.u_key = u_key;
    }

    public String getU_task_count() {
        return this.u_task_count;
    }

    public void setU_task_count(final String u_task_count) {
        this.u_task_count = u_task_count;
    }

    public String getU_share_url() {
        return this.u_share_url;
    }

    public void setU_share_url(final String u_share_url) {
        this.u_share_url = u_share_url;
    }

    public String getIs_new() {
        return this.is_new;
    }

    public void setIs_new(final String is_new) {
        this.is_new = is_new;
    }

    /**
     * Invitation-related fields are grouped here but behave like the others: null until set,
     * stored without checks.
     */
    private String invite_announce;

    private String u_invitecode;

    public String getU_invitecode() {
        return this.u_invitecode;
    }

    public void setU_invitecode(final String u_invitecode) {
        this.u_invitecode = u_invitecode;
    }

    public String getInvite_announce() {
        return this.invite_announce;
    }

    public void setInvite_announce(final String invite_announce) {
        this.invite_announce = invite_announce;
    }

    private String invite_reward;
    /**
     * Held as a String, not a boolean, so its meaning depends on how callers compare the text.
     */
    private String u_disable; // 是否封号
    /**
     * Plain text with no default; getNew_user_alert returns null until the setter is called.
     */
    private String new_user_alert;

    public String getInvite_reward() {
        return this.invite_reward;
    }

    public void setInvite_reward(final String invite_reward) {
        this.invite_reward = invite_reward;
    }

    public String getU_disable() {
        return this.u_disable;
    }

    public void setU_disable(final String u_disable) {
        this.u_disable = u_disable;
    }

    public String getU_share_text() {
        return this.u_share_text;
    }

    public void setU_share_text(final String u_share_text) {
        this.u_share_text = u_share_text;
    }

    public String getNew_user_alert() {
        return this.new_user_alert;
    }

    public void setNew_user_alert(final String new_user_alert) {
        this.new_user_alert = new_user_alert;
    }
}
