/*
 * Mutable bean for one withdrawal record, storing account, amount, creation time, type and
 * transfer status as Strings with plain accessors. isShow starts as true and wr_type starts as "",
 * while every other field starts null. No method validates or converts a value.
 */
package com.valvatra.model;

public class WithDrawalModel {
    private String wr_created; // wr_created 创建日期
    /**
     * wr_account and wr_user_name are stored unchanged, including null or empty strings.
     */
    private String wr_account;
    /**
     * The amount is text, so sums or comparisons need parsing by the caller.
     */
    private String wr_amount; // wr_amount 变化金额
    private String status;
    /**
     * A boxed Boolean defaulting to true; passing null to setIsShow makes getIsShow return null.
     */
    private Boolean isShow = true;
    /**
     * Empty-string default lets getWr_type return a non-null value on a fresh instance until a
     * setter replaces it.
     */
    private String wr_type = "";
    private String wr_user_name;
    /**
     * Independent of status; updating one does not touch the other.
     */
    private String wr_is_transfer_status;

    public String getWr_created() {
        return this.wr_created;
    }

    public void setWr_created(final String wr_created) {
        this.wr_created = wr_created;
    }

    public String getWr_account() {
        return this.wr_account;
    }

    public void setWr_account(final String wr_account) {
        this.wr_account = wr_account;
    }

    public String getWr_amount() {
        return this.wr_amount;
    }

    public void setWr_amount(final String wr_amount) {
        this.wr_amount = wr_amount;
    }

    public Boolean getIsShow() {
        return this.isShow;
    }

    public void setIsShow(final Boolean isShow) {
        this.isShow = isShow;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getWr_is_transfer_status() {
        return this.wr_is_transfer_status;
    }

    public void setWr_is_transfer_status(final String wr_is_transfer_status) {
        this.wr_is_transfer_status = wr_is_transfer_status;
    }

    public String getWr_type() {
        return this.wr_type;
    }

    public void setWr_type(final String wr_type) {
        this.wr_type = wr_type;
    }

    public String getWr_user_name() {
        return this.wr_user_name;
    }

    public void setWr_user_name(final String wr_user_name) {
        this.wr_user_name = wr_user_name;
    }
}
