/*
 * Mutable bean for one record pairing a user with a task and its reward, status and creation time.
 * It is the only model here whose getter changes a value: getT_title turns a null or blank title
 * into "", while the other getters return exactly what was stored. isShow starts as true, and
 * status and ue_status are independent strings.
 */
package com.valvatra.model;

import com.valvatra.ui.StringUtils;

public class UserTasKModel {
    private String u_key; // u_key 用户唯一属性
    private String u_name; // u_name 用户名
    private String u_avatar; // u_avatar 用户头像
    private String t_title; // t_title 任务标题
    private String ue_reward; // ue_reward 奖励
    private String ue_created; // ue_created 任务完成时间
    private String status;
    /**
     * A boxed Boolean starting at true; setIsShow accepts null, and getIsShow then returns null,
     * so unboxing the result needs a null check.
     */
    private Boolean isShow = true;
    private String ue_status;

    public String getU_key() {
        return this.u_key;
    }

    public void setU_key(final String u_key) {
        this.u_key = u_key;
    }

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

    public String getT_title() {
        // Returns "" whenever StringUtils.isNullOrBlank reports the stored title as null or blank;
        // any other title is returned exactly as stored, so callers can use the result without a
        // null check.
        return StringUtils.isNullOrBlank(this.t_title) ? "" : this.t_title;
    }

    public void setT_title(final String t_title) {
        this.t_title = t_title;
    }

    public String getUe_created() {
        return this.ue_created;
    }

    public void setUe_created(final String ue_created) {
        this.ue_created = ue_created;
    }

    public String getUe_reward() {
        return this.ue_reward;
    }

    public void setUe_reward(final String ue_reward) {
        this.ue_reward = ue_reward;
    }

    /**
     * @return the isShow
     */
    public Boolean getIsShow() {
        return this.isShow;
    }

    /**
     * @param isShow
     *            the isShow to set
     */
    public void setIsShow(final Boolean isShow) {
        this.isShow = isShow;
    }

    public String getUe_status() {
        return this.ue_status;
    }

    public void setUe_status(final String ue_status) {
        this.ue_status = ue_status;
    }

    /**
     * status and ue_status are separate fields; setting one never changes the other.
     */
    public String getStatus() {
        return this.status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
