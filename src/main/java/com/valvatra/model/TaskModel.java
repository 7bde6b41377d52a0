/*
 * Mutable bean holding one task's attributes, all as Strings with plain public getters and setters
 * and no validation or conversion. Counts, flags and time bounds such as t_quantity,
 * t_is_limited_task and t_limited_started stay text, so every reader must null-check and parse
 * them itself. Every field starts null, and nothing in the class ties one field to another.
 */
package com.valvatra.model;

/**
 * No constructor is declared, so the implicit no-argument one yields an instance whose nineteen
 * fields are all null until their setters run.
 */
public class TaskModel {
    /**
     * Each setter stores the given reference unchanged, including null or an empty string; nothing
     * is trimmed or checked.
     */
    private String t_key;
    private String t_icon;
    private String t_title;
    private String t_type;
    private String t_description;
    private String t_content;
    /**
     * Held as text even though it reads as a number; the class never parses it, so a non-numeric
     * value is accepted.
     */
    private String t_read_num;
    /**
     * A flag stored as a String; the class allows any value, so callers decide what counts as
     * true.
     */
    private String t_is_limited_task;
    /**
     * Start and end are independent strings; nothing checks that t_limited_started comes before
     * t_limited_ended or that either is set when the task is limited.
     */
    private String t_limited_started;
    private String t_limited_ended;
    /**
     * The three quantity fields are set separately; setting t_completed_quantity to "3" leaves
     * t_remaind_quantity unchanged, so keeping remaining equal to total minus completed is the
     * caller's job.
     */
    private String t_quantity;
    private String t_completed_quantity;
    private String t_remaind_quantity;
    /**
     * Reward is text; any arithmetic on it needs parsing outside this class.
     */
    private String t_reward;
    private String t_is_new;
    private String t_link;
    /**
     * r_type and u_is_done use different prefixes from the t_ fields but are stored and exposed in
     * the same way.
     */
    private String r_type;
    private String u_is_done;
    private String t_progress_status;

    public String getT_key() {
        return this.t_key;
    }

    public void setT_key(final String t_key) {
        this.t_key = t_key;
    }

    public String getT_icon() {
        return this.t_icon;
    }

    public void setT_icon(final String t_icon) {
        this.t_icon = t_icon;
    }

    public String getT_title() {
        return this.t_title;
    }

    public void setT_title(final String t_title) {
        this.t_title = t_title;
    }

    public String getT_type() {
        return this.t_type;
    }

    public void setT_type(final String t_type) {
        this.t_type = t_type;
    }

    public String getT_description() {
        return this.t_description;
    }

    public void setT_description(final String t_description) {
        this.t_description = t_description;
    }

    public String getT_content() {
        return this.t_content;
    }

    public void setT_content(final String t_content) {
        this.t_content = t_content;
    }

    public String getT_read_num() {
        return this.t_read_num;
    }

    public void setT_read_num(final String t_read_num) {
        this.t_read_num = t_read_num;
    }

    public String getT_is_limited_task() {
        return this.t_is_limited_task;
    }

    public void setT_is_limited_task(final String t_is_limited_task) {
        this.t_is_limited_task = t_is_limited_task;
    }

    public String getT_limited_started() {
        return this.t_limited_started;
    }

    public void setT_limited_started(final String t_limited_started) {
        this.t_limited_started = t_limited_started;
    }

    public String getT_limited_ended() {
        return this.t_limited_ended;
    }

    public void setT_limited_ended(final String t_limited_ended) {
        this.t_limited_ended = t_limited_ended;
    }

    public String getT_quantity() {
        return this.t_quantity;
    }

    public void setT_quantity(final String t_quantity) {
        this.t_quantity = t_quantity;
    }

    public String getT_completed_quantity() {
        return this.t_completed_quantity;
    }

    public void setT_completed_quantity(final String t_completed_quantity) {
        this.t_completed_quantity = t_completed_quantity;
    }

    public String getT_reward() {
        return this.t_reward;
    }

    public void setT_reward(final String t_reward) {
        this.t_reward = t_reward;
    }

    public String getT_is_new() {
        return this.t_is_new;
    }

    public void setT_is_new(final String t_is_new) {
        this.t_is_new = t_is_new;
    }

    /**
     * The accessors for t_remaind_quantity sit after t_is_new rather than beside the other
     * quantities; the method names still follow the field name exactly.
     */
    public String getT_remaind_quantity() {
        return this.t_remaind_quantity;
    }

    public void setT_remaind_quantity(final String t_remaind_quantity) {
        this.t_remaind_quantity = t_remaind_quantity;
    }

    public String getT_link() {
        return this.t_link;
    }

    public void setT_link(final String t_link) {
        this.t_link = t_link;
    }

    public String getR_type() {
        return this.r_type;
    }

    public void setR_type(final String r_type) {
        this.r_type = r_type;
    }

    public String getU_is_done() {
        return this.u_is_done;
    }

    public void setU_is_done(final String u_is_done) {
        this.u_is_done = u_is_done;
    }

    public String getT_progress_status() {
        return this.t_progress_status;
    }

    public void setT_progress_status(final String t_progress_status) {
        this.t_progress_status = t_progress_status;
    }
}
